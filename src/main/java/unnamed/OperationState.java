package unnamed;

import androidx.annotation.NonNull;

/**
 * State of a tracked operation: in progress, succeeded or failed.
 */
public interface OperationState {
    /**
     * Success and InProgress have private constructors, so these shared constants are their only
     * instances and can be compared by reference.
     */
    State.Success SUCCESS = new State.Success();
    State.InProgress IN_PROGRESS = new State.InProgress();

    /**
     * Root of the state hierarchy; {@link Failure} carries the cause.
     */
    abstract class State {

        /**
         * Operation failed with a cause.
         */
        public static final class Failure extends State {
            /**
             * Unlike the other states, a new Failure is created for each cause.
             */
            public final Throwable cause;

            public Failure(@NonNull Throwable cause) {
                this.cause = cause;
            }

            @NonNull
            public Throwable getCause() {
                return cause;
            }

            @NonNull
            @Override
            public String toString() {
                // getMessage may return null, which prints as "FAILURE (null)".
                return "FAILURE (" + cause.getMessage() + ")";
            }
        }

        /**
         * Operation in progress.
         */
        public static final class InProgress extends State {
            private InProgress() {
            }

            @NonNull
            @Override
            public String toString() {
                return "IN_PROGRESS";
            }
        }

        /**
         * Operation completed successfully.
         */
        public static final class Success extends State {
            private Success() {
            }

            @NonNull
            @Override
            public String toString() {
                return "SUCCESS";
            }
        }
    }
}
