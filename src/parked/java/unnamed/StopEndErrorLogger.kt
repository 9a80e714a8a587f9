package unnamed

object StopEndErrorLogger : YX<MultipleRideRepository.StopDetails> {
    override fun accept(it: MultipleRideRepository.StopDetails) {
        // Logged at error level through Android Log, with tag MultipleRideRepository.
        android.util.Log.e("MultipleRideRepository", "end stop: $it")
    }
}
