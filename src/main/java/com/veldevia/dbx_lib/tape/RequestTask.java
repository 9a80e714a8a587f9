package com.veldevia.dbx_lib.tape;

import com.squareup.tape.Task;

import unnamed.ApiProtocol;
import com.google.gson.annotations.SerializedName;

public abstract class RequestTask implements Task<RequestTask.TaskKey> {

    public interface TaskKey {
    }

    /**
     * Holds the subclass's simple name, set when the task is created.
     */
    @SerializedName("type")
    private final String type = getClass().getSimpleName();

    /**
     * @Deprecated use {@link #execute(ApiProtocol)} method.
     */
    @Deprecated
    @Override
    public final void execute(TaskKey key) {
        // The Tape execute path always throws; callers must use execute(ApiProtocol).
        throw new IllegalStateException("execute is Deprecated");
    }

    /**
     * @param api - the api will pass to all requests task
     */
    public abstract boolean execute(ApiProtocol api);

    public boolean isBlocking() {
        return true;
    }
}
