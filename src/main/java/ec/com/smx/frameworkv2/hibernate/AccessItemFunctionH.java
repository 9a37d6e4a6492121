/*
 * Gives AccessItemFunctionDto the generic Hibernate data handling of HibernateH, adding nothing.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;

public class AccessItemFunctionH extends HibernateH<AccessItemFunctionDto> {

}
