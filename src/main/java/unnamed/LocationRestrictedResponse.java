/*
 * Response type that adds no fields or behaviour to BaseResponse.
 */
package unnamed;

public class LocationRestrictedResponse extends BaseResponse {
}
