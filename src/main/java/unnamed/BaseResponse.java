package unnamed;

/**
 * Base of the server and maps API responses.
 */
public class BaseResponse {
}
