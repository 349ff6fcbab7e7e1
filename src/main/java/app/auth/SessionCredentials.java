/*
 * Value object holding a Credential and an Integer copied from a config Builder, with equality and
 * hashing over those two fields.
 */
package app.auth;

import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;
import config.Builder;

public final class SessionCredentials {

    public final Credential credential;

    public final Integer value;

    public SessionCredentials(Builder builder) {
        this.credential = (Credential) builder.first;
        this.value = (Integer) builder.second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionCredentials)) {
            return false;
        }
        SessionCredentials sessionCredentials = (SessionCredentials) obj;
        // Objects.equal treats two nulls as equal; the two null-to-null terms are always true, so
        // the result rests only on credential and value.
        return Objects.equal(this.credential, sessionCredentials.credential) && Objects.equal(this.value, sessionCredentials.value) && Objects.equal(null, null) && Objects.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // The two null slots add the same amount to every hash, so equal instances still hash
        // alike.
        return Arrays.hashCode(new Object[]{this.credential, this.value, null, null});
    }
}
