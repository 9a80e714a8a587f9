/*
 * Holds the login and secret key sent to the external app with each request; setters return the
 * same object for chaining, and equality compares both fields, treating two nulls as equal.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import ibox.pro.sdk.external.hardware.reader.ISettings;

public class Settings implements ISettings {

    private String login;
    private String secretKey;

    public Settings() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof Settings) {
            Settings s = (Settings) obj;
            // When the other login is null and this one is not, no branch returns, so the final
            // false applies.
            if (null == s.login) {
                if (null == login) {
                    return s.secretKey == null ? secretKey == null : s.secretKey.equals(secretKey);
                }
            } else if (!s.login.equals(login)) {
                return false;
            } else if (s.secretKey == null) {
                return secretKey == null;
            } else {
                return s.secretKey.equals(secretKey);
            }
        }
        return false;
    }

    public String getLogin() {
        return login;
    }

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public int hashCode() {
        // Concatenation turns a null field into the text "null", so equal objects always hash
        // alike.
        return (login + secretKey).hashCode();
    }

    public Settings setLogin(String login) {
        this.login = login;
        return this;
    }

    public Settings setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }
}
