/*
 * A response type that adds no fields to BaseResponse.
 */
package unnamed;

public class ArrivalEtaResponse extends BaseResponse {
}
