/*
 * Adds no fields; the reply carries only what BaseResponse holds.
 */
package unnamed;

public class OsrmDirectionsResponse extends BaseResponse {
}
