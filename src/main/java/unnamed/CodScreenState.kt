package unnamed

/**
 * The ATM code screen of a cash deposit: the company's logo, the code, how long it holds, and its texts.
 * expiryText takes the "mm:ss" left.
 */
data class CodScreenState(
    val companyLogoUrl: String,
    val title: String,
    val codeTitle: String,
    val instruction: String,
    val atmCode: String,
    val expiresIn: Long,
    val expiryText: String,
    val buttonText: String
)
