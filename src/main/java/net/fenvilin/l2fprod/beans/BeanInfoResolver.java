package net.fenvilin.l2fprod.beans;

import java.beans.BeanInfo;

/***********************************************************************************************************************
 * The class acts as a resolver to find where to look for BeanInfo classes for
 * given beans or classes.
 **********************************************************************************************************************/
public interface BeanInfoResolver {
    /**
     * Resolves BeanInfo from a bean instance.
     */
    BeanInfo getBeanInfo(Object bean);

    /**
     * Resolves BeanInfo from a class when no instance is at hand.
     */
    BeanInfo getBeanInfo(Class<?> beanClass);
}
