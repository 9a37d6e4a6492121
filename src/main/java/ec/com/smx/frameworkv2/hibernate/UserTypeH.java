package ec.com.smx.frameworkv2.hibernate;

import ec.com.kruger.utilitario.dao.commons.hibernate.HibernateH;
import ec.com.smx.frameworkv2.security.dto.UserTypeDto;

/**
 * Clase utilitaria para el manejo de objetos que pertenezcan a la clase
 * UserTypeDto
 * 
 */
public class UserTypeH extends HibernateH<UserTypeDto> {
}
