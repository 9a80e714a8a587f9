package unnamed;

public class CalculationResponse extends BaseResponse {
    /** The server's calculation, as the JSON text the charging engine adapts. */
    @com.google.gson.annotations.SerializedName("result")
    private com.google.gson.JsonElement result;

    public String getResult() {
        return result == null || result.isJsonNull() ? null : result.toString();
    }
}
