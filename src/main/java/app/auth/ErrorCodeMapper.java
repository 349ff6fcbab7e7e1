/*
 * Maps numeric error codes to ConnectionError values. It also declares four abstract lookups over
 * a Class, leaving their behavior to subclasses.
 */
package app.auth;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.assurance.ConnectionError;

public abstract class ErrorCodeMapper
{
    /**
     * Exactly six codes are mapped: 4900 to 4903, 1006 and 4400. For example, 4901 gives
     * CONNECTION_LIMIT, while an unlisted code such as 1000 reaches default and returns null, so
     * callers must handle null.
     */
    public static final ConnectionError fromErrorCode(final int code) {
        ConnectionError error = null;
        switch (code) {
            default: {
                return error;
            }
            case 4900: {
                error = ConnectionError.ORG_ID_MISMATCH;
                return error;
            }
            case 4901: {
                error = ConnectionError.CONNECTION_LIMIT;
                return error;
            }
            case 4902: {
                error = ConnectionError.EVENT_LIMIT;
                return error;
            }
            case 4903: {
                error = ConnectionError.SESSION_DELETED;
                return error;
            }
            case 1006: {
                error = ConnectionError.GENERIC_ERROR;
                return error;
            }
            case 4400: {
                error = ConnectionError.CLIENT_ERROR;
                return error;
            }
        }
    }
    
    public abstract Constructor findConstructor(final Class p0);
    
    public abstract Method findMethod(final Class p0, final Field p1);
    
    public abstract String[] getFieldNames(final Class p0);
    
    public abstract boolean isAvailable(final Class p0);
}
