/*
 * Adapts the commonlibrary AsyncTask for app tasks. The library calls doInBackground2 on its
 * worker thread, which forwards to the subclass's doInBackground, and cancellation flows from
 * onCancelled through onTaskComplete to onCancelled2. execute accepts untyped Object arguments and
 * rebuilds them as an array of the subclass's declared Params class, found by walking the generic
 * superclass chain with reflection, before handing them to execute2. setListener wraps a
 * TaskListener in the library's TaskCallback.
 */
package com.obdario.common.asynctask;

import org.json.JSONException;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 业务异步任务基类：子类实现 doInBackground，调用 execute 执行。
 * 线程池、主线程回调与状态由 commonlibrary 的 AsyncTask 提供。
 */
public abstract class AsyncTask<Params, Progress, Result>
        extends com.rensavio.obdario.commonlibrary.asynctask.AsyncTask<Params, Progress, Result> {

    /**
     * 任务结束或取消时的通知
     */
    public interface TaskListener {
        void onCancelled();

        void onFinished();
    }

    protected abstract Result doInBackground(Params... params) throws JSONException;

    /** commonlibrary AsyncTask 在工作线程调用的方法，交给 doInBackground */
    protected Result doInBackground2(Params... params) throws JSONException {
        return doInBackground(params);
    }

    /** 任务被取消时回调（带结果），默认转给 onCancelled2() */
    protected void onTaskComplete(Result result) {
        // Despite its name, this runs only on cancellation, when onCancelled below calls it.
        onCancelled2();
    }

    /** 任务被取消时回调 */
    protected void onCancelled2() {
    }

    @Override
    protected void onCancelled(Result result) {
        // The library's cancellation handling runs first, then the subclass hooks.
        super.onCancelled(result);
        onTaskComplete(result);
    }

    /**
     * 在默认线程池中执行。参数按子类声明的 Params 类型重新装入数组，
     * 所以 AsyncTaskHelper 里以 Object[] 启动的任务也能交给 doInBackground。
     */
    @SuppressWarnings("unchecked")
    public final AsyncTask<Params, Progress, Result> execute(Object... params) {
        // The cast is unchecked, but typedParams makes the runtime array class match Params.
        // Without it, a subclass overriding doInBackground(String...) would get a
        // ClassCastException from its bridge method when handed a plain Object[].
        execute2((Params[]) typedParams(params));
        return this;
    }

    public void setListener(final TaskListener listener) {
        // A null listener clears any callback set earlier.
        setCallback(listener == null ? null : new TaskCallback() {
            @Override
            public void onTaskCompleted() {
                listener.onFinished();
            }

            @Override
            public void onTaskCancelled() {
                listener.onCancelled();
            }
        });
    }

    /**
     * 执行单线程Runnable
     */
    public static void executeRunnableSerial(Runnable runnable) {
        executeSerially(runnable);
    }

    private Object[] typedParams(Object[] params) {
        if (params == null) {
            params = new Object[0];
        }
        Class<?> type = paramsClass();
        // The array is returned as is when Params could not be resolved (Object), or when its
        // component type already fits; for example, a String[] passed where Params is String is
        // reused.
        if (type == Object.class || type.isAssignableFrom(params.getClass().getComponentType())) {
            return params;
        }
        // Copies into a new array of the declared class; an element of another type makes
        // arraycopy throw ArrayStoreException.
        Object[] typed = (Object[]) Array.newInstance(type, params.length);
        System.arraycopy(params, 0, typed, 0, params.length);
        return typed;
    }

    /** 子类声明的 Params 类型（沿继承链解析类型变量），取不到时为 Object */
    private Class<?> paramsClass() {
        java.util.Map<Type, Type> bound = new java.util.HashMap<>();
        Class<?> c = getClass();
        // Walks up from the concrete class to this one, recording for each generic superclass
        // which actual type each of its type variables received.
        while (c != null && c != AsyncTask.class) {
            Type superType = c.getGenericSuperclass();
            Class<?> superClass = c.getSuperclass();
            if (superType instanceof ParameterizedType && superClass != null) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                java.lang.reflect.TypeVariable<?>[] vars = superClass.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    // An argument that is itself a type variable bound lower in the chain is
                    // followed to its binding. With A<T> extends AsyncTask<T, …> and B extends
                    // A<String>, B binds A's T to String, then A binds Params to T, which resolves
                    // to String.
                    while (bound.containsKey(arg)) {
                        arg = bound.get(arg);
                    }
                    bound.put(vars[i], arg);
                }
            }
            c = superClass;
        }
        Type arg = bound.get(AsyncTask.class.getTypeParameters()[0]);
        // A parameterized argument such as List<String> is reduced to its raw class List.
        if (arg instanceof ParameterizedType) {
            arg = ((ParameterizedType) arg).getRawType();
        }
        // An unbound type variable or a generic array type falls back to Object, which makes
        // typedParams pass the arguments through unchanged.
        return arg instanceof Class ? (Class<?>) arg : Object.class;
    }

    /** execute under another name callers use (e.g. task.runTask(new String[]{...})). */
    public final void runTask(Params... params) {
        execute(params);
    }
}
