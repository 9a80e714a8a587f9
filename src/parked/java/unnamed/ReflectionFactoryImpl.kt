/*
 * Turns Kotlin callable and property references into reflection objects. Each factory method
 * resolves the reference's owning container through the companion's getDeclarationContainer and
 * pairs it with the reference's name and signature, plus its bound receiver where one applies.
 * Lambda rendering first tries to reflect the lambda into a function and falls back to the
 * superclass rendering when that fails.
 */
package unnamed

import kotlin.jvm.internal.CallableReference
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.MutablePropertyReference1
import kotlin.jvm.internal.PropertyReference0
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.PropertyReference2
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.KMutableProperty0Impl
import kotlin.reflect.jvm.internal.KMutableProperty1Impl
import kotlin.reflect.jvm.internal.KProperty0Impl
import kotlin.reflect.jvm.internal.KProperty1Impl
import kotlin.reflect.jvm.internal.KProperty2Impl
import kotlin.reflect.jvm.reflect

open class ReflectionFactoryImpl : ReflectionFactoryBase() {

    public override fun function(reference: FunctionReference): FunctionRef {
        return KFunctionImpl(
           ReflectionFactoryImpl.Companion.getDeclarationContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver())
    }

    /**
     * Delegates the lookup to KClassCache rather than building a class reference here.
     */
    public override fun getOrCreateKotlinClass(javaClass: Class<*>): KClassRef<*> {
        return KClassCache.getOrCreateKotlinClass(javaClass)
    }

    /**
     * The module name is not passed on; the lookup uses only the Java class.
     */
    public override fun getOrCreateKotlinPackage(javaClass: Class<*>, moduleName: String): KDeclContainerRef {
        return KClassCache.getOrCreateKotlinPackage(javaClass)
    }

    public override fun property0(reference: PropertyReference0): ValueGetter {
        return KProperty0Impl(ReflectionFactoryImpl.Companion.getDeclarationContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver())
    }

    public override fun property1(reference: PropertyReference1): Property1Ref {
        return KProperty1Impl(ReflectionFactoryImpl.Companion.getDeclarationContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver())
    }

    /**
     * Unlike the other property factories, no bound receiver is passed here.
     */
    public override fun property2(reference: PropertyReference2): Property2Ref {
        return KProperty2Impl(ReflectionFactoryImpl.Companion.getDeclarationContainer(reference), reference.getName(), reference.getSignature())
    }

    public override fun mutableProperty0(reference: MutablePropertyReference0): MutableProperty0Ref {
        return KMutableProperty0Impl(ReflectionFactoryImpl.Companion.getDeclarationContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver())
    }

    public override fun mutableProperty1(reference: MutablePropertyReference1): MutableProperty1Ref {
        return KMutableProperty1Impl(ReflectionFactoryImpl.Companion.getDeclarationContainer(reference), reference.getName(), reference.getSignature(), reference.getBoundReceiver())
    }

    public override fun renderLambdaToString(lambda: LambdaRef): String {
        // reflect() may return null, in which case the superclass rendering is used.
        val function = lambda.reflect()
        return if (function != null) {
            // The lookup can also yield null, giving a second fallback to the superclass
            // rendering; only when both steps succeed is LambdaRenderer used.
            val functionImpl: KFunctionImpl? = FunctionImplLookup.lookup(function)
            if (functionImpl != null) LambdaRenderer.render(functionImpl.R()) else super.renderLambdaToString(lambda)
        } else {
            super.renderLambdaToString(lambda)
        }
    }

    // Cast picks the LambdaRef overload instead of recursing into this one.
    public override fun renderLambdaToString(lambda: Lambda<*>): String {
        return this.renderLambdaToString(lambda as LambdaRef)
    }

    public companion object {
        /**
         * Shared by every factory method above to find the container a reference belongs to.
         */
        fun getDeclarationContainer(reference: CallableReference): KDeclarationContainerImpl {
            val owner: KDeclContainerRef? = reference.getOwner()
            // An owner that is already a KDeclarationContainerImpl is used directly; any other
            // owner, including null, is replaced by one fixed fallback container.
            return if (owner is KDeclarationContainerImpl) owner as KDeclarationContainerImpl else kotlin.reflect.jvm.internal.a.d
        }
    }
}
