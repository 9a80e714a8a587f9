/*
 * A response carrying optional driver info; empty() gives one whose getDriverInfo returns null.
 */
package unnamed;

public class DriverInfoOptional extends BaseResponse {

    private DriverInfo driverInfo;

    public static DriverInfoOptional empty() {
        return new DriverInfoOptional();
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }
}
