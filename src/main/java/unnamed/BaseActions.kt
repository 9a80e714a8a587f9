package unnamed

/**
 * The view model contract a sign-up screen hands to NotOrderBaseActivity (SignUpActivity.getViewModel).
 */
interface BaseActions : BaseViewModel
