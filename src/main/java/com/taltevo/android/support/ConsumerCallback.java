/*
 * One-method callback that receives a single value of type T.
 */
package com.taltevo.android.support;

public interface ConsumerCallback<T>{

    void consume(T t);

}
