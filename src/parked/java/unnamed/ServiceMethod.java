/*
 * Checks a service interface method and turns it into a ServiceMethod. Request annotations are
 * parsed first, then return types that are void or contain a type variable or wildcard are
 * rejected with a method error. Any other method is handed to ServiceMethodFactory.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public abstract class ServiceMethod<T> {
    public static <T> ServiceMethod<T> parseAnnotations(Retrofit retrofit, Class<?> service, Method method) {
        RequestFactory requestFactory = RequestFactory.parseAnnotations(retrofit, service, method);
        Type returnType = method.getGenericReturnType();
        if (Utils.hasUnresolvableType(returnType)) {
            throw Utils.methodError(method, "Method return type must not include a type variable or wildcard: %s", returnType);
        } else if (returnType == Void.TYPE) {
            throw Utils.methodError(method, "Service methods cannot return void.", new Object[0]);
        } else {
            return ServiceMethodFactory.parseAnnotations(retrofit, method, requestFactory);
        }
    }

    public abstract T invoke(Object instance, Object[] args);
}
