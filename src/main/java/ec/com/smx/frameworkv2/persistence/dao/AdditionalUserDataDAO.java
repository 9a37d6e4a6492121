/*
 * Checks whether any additional user data row matches the given domain user id, user code and
 * directory status, applying only the filters that are not null. The HQL text and its named
 * parameters are built side by side, then bound by a helper that handles list values. The query
 * runs on the session supplied by the injected hibernateH, which must be set before use.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.multicompany.dto.AdditionalUserDataDto;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Query;

public class AdditionalUserDataDAO {

	 private IHibernateH<AdditionalUserDataDto> hibernateH;
	 
	/**
	 * Valida la existencia de codigo de usuario y el usuario de dominio
	 */
	public Boolean findAdditionalUserData(String userCod, String actDirUserId, String estado) {
		Boolean existeUsuario = Boolean.FALSE;
		try {
			Query hqlQuery = null;
			Collection<AdditionalUserDataDto> col = null;
			StringBuilder sqlQuery = new StringBuilder();
			HashMap<String, Object> parametrosRestricciones = new HashMap<String, Object>();

			// The always-true "where 1 = 1" lets each optional filter start with "and", whichever
			// filters are present. With all three arguments null, every row matches, so the result
			// is true whenever the table has any row.
			sqlQuery.append("select additionalUserDataDto from " + AdditionalUserDataDto.class.getName() + " additionalUserDataDto where 1 = 1");
			if(actDirUserId != null){
				sqlQuery.append(" and additionalUserDataDto.actDirUserId = :pactDirUserId");
				parametrosRestricciones.put("pactDirUserId", actDirUserId);
			}
				if(userCod != null){
					sqlQuery.append(" and additionalUserDataDto.userCod = :puserCod");
					parametrosRestricciones.put("puserCod", userCod);
				}	
				if(estado != null){
					sqlQuery.append(" and additionalUserDataDto.statusUserActiveDirectory = :pstatusUserActiveDirectory");
					parametrosRestricciones.put("pstatusUserActiveDirectory", estado);
				}					
			hqlQuery = hibernateH.getHibernateSession().createQuery(sqlQuery.toString());
			asignarParametrosAConsulta(hqlQuery, parametrosRestricciones);

			// The result is true when at least one row matches and false for an empty list.
			col = hqlQuery.list();
			if(col != null && !col.isEmpty()){
				existeUsuario = Boolean.TRUE;
			}
			
			return existeUsuario;
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage(), e);
		} 
    }
	
	 public void asignarParametrosAConsulta(Query query, Map<String, Object> parametros) {
		 Iterator<String> i = parametros.keySet().iterator();
		 while (i.hasNext()) {
			 String nombreParametro = i.next();
			 Object parametro = parametros.get(nombreParametro);
			 // Object arrays are bound as parameter lists for in clauses; any other value is bound
			 // as a single parameter.
			 if (parametro instanceof Object[]) {
				 query.setParameterList(nombreParametro, (Object[])parametros.get(nombreParametro));
			 } else {
				 query.setParameter(nombreParametro, parametros.get(nombreParametro));
			 }
		 }
	 }

	public IHibernateH<AdditionalUserDataDto> getHibernateH() {
		return hibernateH;
	}

	public void setHibernateH(IHibernateH<AdditionalUserDataDto> hibernateH) {
		this.hibernateH = hibernateH;
	}

}
