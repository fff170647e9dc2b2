/*
 * Continuation object for RandomFromGroupKt.generateList. It stores the resume value and re-enters
 * generateList, which reads label to know where to continue.
 */
package app.handlers;

import com.rendanix.apps.android.nlw.RandomFromGroupKt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RandomFromGroupContinuation extends ContinuationImpl {
    public int label;
    public final RandomFromGroupKt owner;
    public Object result;
    public RandomFromGroupKt tempOwner;

    public RandomFromGroupContinuation(RandomFromGroupKt randomFromGroupKt, ContinuationImpl completion) {
        super(completion);
        this.owner = randomFromGroupKt;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit marks this object as being resumed, so generateList can recognize it
        // as its own continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.generateList(this);
    }
}
