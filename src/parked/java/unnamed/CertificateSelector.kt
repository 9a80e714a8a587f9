/*
 * Maps a given X.509 certificate to a selected certificate, or null.
 */
package unnamed

import java.security.cert.X509Certificate

interface CertificateSelector {

    fun selectCertificate(cert: X509Certificate): X509Certificate?
}
