package unnamed;

/**
 * The inputs of one local cost calculation, each as JSON: the order's ODR, its calculation data
 * (order parameters), the DBX UI settings and the crossed toll gateways (route data).
 */
public class CalculationOrder {
    private final String odr;
    private final String calculationData;
    private final String dbxUiData;
    private final String crossedGateways;

    public CalculationOrder(String odr, String calculationData, String dbxUiData, String crossedGateways) {
        this.odr = odr;
        this.calculationData = calculationData;
        this.dbxUiData = dbxUiData;
        this.crossedGateways = crossedGateways;
    }

    public String getOdr() {
        return odr;
    }

    public String getCalculationData() {
        return calculationData;
    }

    public String getDbxUiData() {
        return dbxUiData;
    }

    public String getCrossedGateways() {
        return crossedGateways;
    }

    /** The calculation data, as the script takes it for the order parameters. */
    public String getOrderParams() {
        return calculationData;
    }

    /** The crossed gateways, as the script takes them for the route data. */
    public String getRouteData() {
        return crossedGateways;
    }

    /** The DBX UI data, as the script takes it for its settings. */
    public String getSettings() {
        return dbxUiData;
    }
}
