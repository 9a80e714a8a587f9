/*
 * A response type that declares no members beyond BaseResponse.
 */
package unnamed;

public class StopDepartedResponse extends BaseResponse {
}
