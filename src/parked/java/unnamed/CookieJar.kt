/*
 * Declares loading cookies for a request URL and saving cookies from a response. The companion's b
 * instance returns bS.n() on load and ignores saved cookies.
 */
package unnamed

import okhttp3.HttpUrl

interface CookieJar {
    fun loadForRequest(url: HttpUrl): List<O10>

    fun saveFromResponse(url: HttpUrl, cookies: List<O10>)

    companion object {
        @JvmField
        val b: CookieJar = a()

        private class a : CookieJar {
            override fun loadForRequest(url: HttpUrl): List<O10> = bS.n()

            override fun saveFromResponse(
                url: HttpUrl,
                cookies: List<O10>
            ) {
            }
        }
    }
}
