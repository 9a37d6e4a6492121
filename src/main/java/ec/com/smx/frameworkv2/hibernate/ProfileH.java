/*
 * Hibernate data access for ProfileDto, using only inherited HibernateH operations.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

public class ProfileH extends HibernateH<ProfileDto> {

}
