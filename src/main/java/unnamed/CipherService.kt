/*
 * Encrypts and decrypts strings per use case; either result may be null.
 */
package unnamed

public interface CipherService {
  public abstract fun encrypt(message: String, useCase: String): String?

  public abstract fun decrypt(encrypted: String, useCase: String): String?
}
