/*
 * Represents a captured type as an immutable value holding its capture status, constructor,
 * optional delegate, attributes and two nullability flags. Every change returns a new instance:
 * withAttributes, makeNullableAsSpecified and refine build copies. replaceAttributes, replaceWith
 * and withNullability only forward to those three methods. The type has no arguments and exposes
 * an error scope of kind CAPTURED_TYPE_SCOPE as its member scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind
import kotlin.reflect.jvm.internal.impl.types.model.CaptureStatus

class NewCapturedType(
    private val captureStatus: CaptureStatus,
    constructor: CapturedTypeConstructor,
    delegate: Payload2?,
    attributes: AttributeSet2 = AttributeSet2.empty(),
    isMarkedNullable: Boolean = false,
    isProjectionNotNull: Boolean = false
) : AnnotatedType(), TypeMarker {
    private val constructor: CapturedTypeConstructor;
    private val attributes: AttributeSet2;
    private val delegate: Payload2?;
    private val isMarkedNullable: Boolean;
    private val isProjectionNotNull: Boolean;

    init {
        this.constructor = constructor
        this.attributes = attributes
        this.delegate = delegate
        this.isMarkedNullable = isMarkedNullable
        this.isProjectionNotNull = isProjectionNotNull
    }

    /**
     * Builds the constructor from the projection and type parameter, with empty attributes and
     * both flags false.
     */
    constructor(
        captureStatus: CaptureStatus,
        delegate: Payload2?,
        projection: TypeProjection,
        typeParameter: TypeParameterDescriptor
    ) : this(captureStatus, CapturedTypeConstructor(projection, typeParameter = typeParameter), delegate)

    /**
     * A captured type never reports type arguments, so this list is always empty.
     */
    override fun getArguments(): List<TypeProjection?> {
        return ArrayUtils.emptyList<TypeProjection?>()
    }

    override fun getAttributes(): AttributeSet2 {
        return this.attributes
    }

    override fun isMarkedNullable(): Boolean {
        return this.isMarkedNullable
    }

    /**
     * The copy keeps both nullability flags and changes only the attributes.
     */
    override fun withAttributes(newAttributes: AttributeSet2): AnnotatedType {
        return NewCapturedType(
            this.captureStatus, this.constructor, this.delegate,
            newAttributes, this.isMarkedNullable, this.isProjectionNotNull
        )
    }

    fun getCaptureStatus(): CaptureStatus {
        return this.captureStatus
    }

    override fun getConstructor(): CapturedTypeConstructor {
        return this.constructor
    }

    /**
     * A new error scope is created on each call rather than cached.
     */
    override fun getMemberScope(): DescriptorScope {
        return ErrorTypes.createErrorScope(ErrorScopeKind.CAPTURED_TYPE_SCOPE, true)
    }

    fun getDelegate(): Payload2? {
        return this.delegate
    }

    fun isProjectionNotNull(): Boolean {
        return this.isProjectionNotNull
    }

    /**
     * isProjectionNotNull is reset to false whatever its previous value, while the other fields
     * are carried over.
     */
    override fun makeNullableAsSpecified(newNullability: Boolean): NewCapturedType {
        return NewCapturedType(
            this.captureStatus,
            this.constructor,
            this.delegate,
            this.attributes,
            newNullability,
            isProjectionNotNull = false
        )
    }

    /**
     * Refines the constructor, and the delegate only when it is present, unwrapping the refined
     * delegate. Attributes and isMarkedNullable are kept, but isProjectionNotNull is reset to
     * false.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): NewCapturedType {
        val newConstructor = this.constructor.refine(kotlinTypeRefiner)
        val newDelegate = if (this.delegate != null) kotlinTypeRefiner.refineType(
            this.delegate
        ).unwrap() else null
        return NewCapturedType(
            this.captureStatus,
            newConstructor,
            newDelegate,
            this.attributes,
            this.isMarkedNullable,
            isProjectionNotNull = false
        )
    }

    override fun replaceAttributes(newAttributes: AttributeSet2): Payload2 {
        return this.withAttributes(newAttributes)
    }

    override fun replaceWith(newType: KotlinTypeRefiner): Payload2 {
        return this.refine(newType)
    }

    override fun withNullability(newType: Boolean): AnnotatedType {
        return this.makeNullableAsSpecified(newType)
    }
}
