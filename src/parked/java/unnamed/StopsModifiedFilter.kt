package unnamed

object StopsModifiedFilter : a42<MultipleRideRepository.StopsChange> {
    override fun d(it: MultipleRideRepository.StopsChange): kotlin.Boolean {
        // Only Modified changes pass. Every other StopsChange kind is filtered out.
        return it is MultipleRideRepository.StopsChange.Modified
    }
}
