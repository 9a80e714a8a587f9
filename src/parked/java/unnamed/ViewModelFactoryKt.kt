package unnamed

import androidx.lifecycle.z

fun <VM : ViewModelBase> createViewModel(
    factory: z.c,
    modelClass: KClassRef<VM>,
    extras: CreationExtras
): VM {
    // Falls back to the older factory overloads when a factory does not implement the newer one
    @Suppress("UNCHECKED_CAST")
    return try {
        // The first attempt uses the Kotlin class overload with extras.
        factory.create(modelClass, extras)
    } catch (e: AbstractMethodError) {
        // Next comes the Java class overload with extras, and last the one without extras.
        try {
            factory.create(JavaClassMapping.javaClassOf(modelClass), extras)
        } catch (e: AbstractMethodError) {
            factory.create(JavaClassMapping.javaClassOf(modelClass))
        }
    } as VM
}
