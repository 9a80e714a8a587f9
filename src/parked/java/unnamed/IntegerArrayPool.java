package unnamed;

public final class IntegerArrayPool implements ArrayElementAdapter<int[]> {
    @Override
    public String getPoolName() {
        return "IntegerArrayPool";
    }

    @Override
    public int getElementSize() {
        return 4;
    }

    @Override
    public int sizeOf(int[] iArr) {
        return iArr.length;
    }

    @Override
    public int[] newArray(int i) {
        return new int[i];
    }
}
