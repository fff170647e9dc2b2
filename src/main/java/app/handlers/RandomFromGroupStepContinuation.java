/*
 * Continuation object for RandomFromGroupKt.drawNumbers. It stores the resume value and re-enters
 * drawNumbers. count, index and size are state fields kept on this object between resumptions.
 */
package app.handlers;

import com.rendanix.apps.android.nlw.RandomFromGroupKt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RandomFromGroupStepContinuation extends ContinuationImpl {
    public int count;
    public int index;
    public int label;
    public final RandomFromGroupKt owner;
    public Object result;
    public int size;
    public RandomFromGroupKt tempOwner;

    public RandomFromGroupStepContinuation(RandomFromGroupKt randomFromGroupKt, ContinuationImpl completion) {
        super(completion);
        this.owner = randomFromGroupKt;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // drawNumbers is static and takes the owner explicitly, unlike generateList, which is
        // called on the owner.
        return RandomFromGroupKt.drawNumbers(this.owner, this);
    }
}
