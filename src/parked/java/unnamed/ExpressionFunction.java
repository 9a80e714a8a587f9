/*
 * Adapts a Number argument to an int index for ArgumentResolver.evaluate, truncating fractions
 * (2.9 becomes 2); a non-Number argument fails the cast with ClassCastException.
 */
package unnamed;

/**
 * Evaluates the inputs at the index passed to {@link #invoke(Object)}.
 */
public class ExpressionFunction implements Callback {
    public final EvaluationContext evaluator;
    public final Expression[] inputs;

    public ExpressionFunction(EvaluationContext evaluator, Expression[] inputs) {
        this.evaluator = evaluator;
        this.inputs = inputs;
    }

    @Override
    public Object invoke(Object indexNum) {
        int index = ((Number) indexNum).intValue();
        return ArgumentResolver.evaluate(this.evaluator, this.inputs, index);
    }
}
