package unnamed

class DoubleConstantValue(
    value: Double
) : ConstantValue<Double>(value) {
    public override fun getType(module: ModuleDescriptor): SimpleType {
        return module.builtIns.doubleType;
    }

    public override fun toString(): String {
        return "${value.toDouble()}.toDouble()";
    }
}
