/*
 * Builds debug trace text around service calls and writes it through CAP.trDebug. traceIn logs the
 * short class name, the method name and the arguments before a call. traceOut logs the result
 * afterwards. For methods that return int, the result is translated to text by ErrorTranslate, and
 * when it is zero or positive every argument that isOutParas accepts as a CORBA Holder is dumped
 * as an output value.
 */
package com.lorralix.cap.client.system;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ErrTranslate.ErrorTranslate;

import java.lang.reflect.Method;

import org.omg.CORBA.portable.Streamable;

/**
 * 跟踪处理对象
 */
public class TraceHandler
{
    /**
     * 跟踪进入的消息
     * @param method 调用的方法
     * @param args 调用参数
     */
    public static void traceIn(
        Method method,
        Object args[])
    {
        StringBuffer buffer = new StringBuffer();
        String className =method.getDeclaringClass().getName();
        // Cuts off the package, so "a.b.Foo" becomes "Foo"; a name with no dot is kept whole.
        int index = className.lastIndexOf(".");
        if(index > -1)
        {
            className = className.substring(index + 1);
        }
        buffer.append("\n call class ").append(className);
        buffer.append("'method ").append(method.getName());
        // args is read without a null check, so callers must pass an array, empty for no
        // arguments.
        if(args.length > 0)
        {
            buffer.append(",args: \n")
                .append(CAP.debug(args))
                .append("\n");
        }
        
        CAP.trDebug(buffer.toString());
    }
    
    /**
     * 跟踪返回的消息
     * @param ret 返回值
     * @param method 调用的方法
     * @param args 调用参数
     */
    public static void traceOut(
        Object ret,
        Method method,
        Object args[])
    {
        StringBuffer buffer = new StringBuffer();       
      
        buffer.append("result:\n");
        Class clas = method.getReturnType();
        // An int return is treated as a status code; ret must therefore be an Integer.
        if(clas == int.class)
        {
            int value = ((Integer)ret).intValue();
            buffer.append("return value:" + ErrorTranslate.errorCodeToStr(value) + "\n");
            // Holder contents are dumped only for codes of zero or above; negative codes log the
            // translated code alone.
            if(value >= 0)
            {
                for(int i = 0; i < args.length; i++)
                {
                    if(isOutParas(args[i]))
                    {
                        buffer.append(CAP.debug(args[i]));
                    }
                }
            }
        }   
        else
        {
            buffer.append("return value:").append(ret).append("\n");
        }
   
        CAP.trDebug(buffer.toString());
    }
    
    /**
     * 判断是否为CORBA的输出参数（带value字段和对应Helper类的Holder）
     */
    private static boolean isOutParas(Object obj)
    {
        if(!(obj instanceof Streamable))
        {
            return false;
        }
        
        // For example, "...GroupDataSequenceHolder" has "Holder" at this index, and the prefix
        // plus "Helper" gives "...GroupDataSequenceHelper", which must load for the argument to
        // count.
        int index = obj.getClass().getName().indexOf("Holder");
        if(index < 0)
        {
            return false;
        }
        
        boolean ret = false;
        try
        {
            if(obj.getClass().getField("value")!=null)
            {
                String helperClass = obj.getClass().getName().substring(0,index)
                    + "Helper";
                Class.forName(helperClass);
                ret = true;
            }
        }
        catch(Exception ex)
        {
            // getField throws rather than returning null, so a missing value field or a missing
            // Helper class lands here and the result stays false.
            CAP.trException(ex);
        }
    
        return ret;
    }
}
