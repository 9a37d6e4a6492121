/*
 * Hibernate data access for ProfileCompanySystemDto, relying only on the inherited HibernateH
 * operations.
 */
package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;

public class ProfileCompanySystemH extends HibernateH<ProfileCompanySystemDto> {

}
