/*
 * A callback that receives either the response or the failure of a Call.
 */
package unnamed;

public interface CallCallback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
