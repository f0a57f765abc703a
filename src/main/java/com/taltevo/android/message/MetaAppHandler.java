package com.taltevo.android.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 应用处理消息的注册器。用于标注应用列表全称及处理指定的消息类型。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MetaAppHandler {
    /**
     * 注册器的ID。
     * @return id
     */
    String id();

    /**
     * 处理消息的类型。
     * @return objectType
     */
    String objectType() default "*";
}
