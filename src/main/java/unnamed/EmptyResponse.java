package unnamed;

/**
 * An answer with no body of its own; also what a failed radius report becomes (StopPointRepository).
 */
public class EmptyResponse extends BaseResponse {
}
