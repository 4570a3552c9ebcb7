/*
 * Records a custom analytics event whenever a member tagged with @CustomEvent finishes running.
 * The pointcuts combine directly annotated methods and constructors with every method and
 * constructor inside an annotated type. Once the SDK is initialised, the after advice reads the
 * annotation from the executed member and resolves its value to an event id bean. It then passes a
 * built CustomEventBean to EventHelper.
 */
package com.dranolia.mobile.lib.log.aop;

import android.util.Log;

import com.dranolia.mobile.lib.log.CRLogSdk;
import com.dranolia.mobile.lib.log.helper.CustomEventIdHelper;
import com.dranolia.mobile.lib.log.helper.EventHelper;
import com.dranolia.mobile.lib.log.model.CustomEventIdBean;
import com.dranolia.mobile.lib.log.model.event.CustomEventBean;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.ConstructorSignature;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class CustomEventAspect {
    @Pointcut("within(@com.dranolia.mobile.lib.log.aop.CustomEvent *)")
    public void withinAnnotatedClass() {
    }

    @Pointcut("execution(* *(..)) && withinAnnotatedClass()")
    public void methodInsideAnnotatedType() {
    }

    @Pointcut("execution(*.new(..)) && withinAnnotatedClass()")
    public void constructorInsideAnnotatedType() {
    }

    @Pointcut("execution(@com.dranolia.mobile.lib.log.aop.CustomEvent * *(..)) || methodInsideAnnotatedType()")
    public void method() {
    }

    @Pointcut("execution(@com.dranolia.mobile.lib.log.aop.CustomEvent *.new(..)) || constructorInsideAnnotatedType()")
    public void constructor() {
    }

    /**
     * Matches the same join points as after but does no work.
     */
    @Before("method() || constructor()")
    public void before(JoinPoint joinPoint) {
    }

    @After("method() || constructor()")
    public void after(JoinPoint joinPoint) {
        if (!CRLogSdk.INSTANCE.isInit()) {
            return;
        }

        addEvent(joinPoint);
    }

    /**
     * Only the executed member's own annotation is read. A join point matched through an annotated
     * type, where the member itself lacks the annotation, therefore yields null and records
     * nothing. An id with no matching bean is skipped too.
     */
    private static void addEvent(JoinPoint joinPoint) {
        CustomEvent customEvent = null;
        Signature mSignature = joinPoint.getSignature();
        if (mSignature instanceof MethodSignature) {
            customEvent = ((MethodSignature) mSignature).getMethod().getAnnotation(CustomEvent.class);
        } else if (mSignature instanceof ConstructorSignature) {
            customEvent = (CustomEvent) ((ConstructorSignature) mSignature).getConstructor().getAnnotation(CustomEvent.class);
        }

        if (customEvent != null) {
            CustomEventIdBean customEventIdBean = CustomEventIdHelper.getInstance().getCustomEventIdBeanById(customEvent.value());
            if (customEventIdBean != null) {
                Log.i("bqt", "【自定义事件】" + customEvent.value() + "  " + customEventIdBean);
                EventHelper.addEvent(new CustomEventBean.Builder()
                        .event_id(customEventIdBean.event_ID)
                        .event_name(customEventIdBean.event_name)
                        .event_description(customEventIdBean.event_des)
                        .build()
                );
            }
        }
    }

}
