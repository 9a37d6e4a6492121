/*
 * Persists and queries systems and their access item sets. Create, update and delete use the
 * AbstractH3 helpers. The paged search delegates to findPagedResults and can then fill in, for the
 * systems on that page, how many access item sets each one has, through one grouped criteria
 * query. The remaining lookups build HQL from the string constants and run it through the
 * Hibernate template. Caught failures are logged and rethrown as FrameworkException.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.dto.SearchResultDTO;
import ec.com.kruger.utilitario.dao.commons.exception.HibernateDAOException;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.framework.hibernate.AbstractH3;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.vo.SystemVO;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class SystemDAO extends AbstractH3<SystemDto>{
	/** Constante que almacena el alias correspondiente a las entidades del modulo. */
	private static final String SYSTEM_ALIAS = "systemx";

    /** Constante que almacena el campo que sirve para evaluar la relacion con el DTO.  */
	private static final String SYSTEM_ID = "systemId";

    /** Constante que almacena el campo que sirve para ordenar los datos.  */
	private static final String SYSTEM_NAME = "systemName";

    /** Constante que almacena el nombre del POJO correspondiente a las entidades del modulo.  */
	private static final String SYSTEM_POJO = SystemDto.class.getSimpleName();

    /**Constante que almacena la referencia al paquete donde se encuentran los POJOs de los DTO. */
	private static final String DTO_PACKAGE = FrameworkMessages.getString("ec.com.smx.frameworkv2.multicompany.dto");

    /** Constante que indica la estructura from para las transacciones.*/
	private static final String SYSTEM_VIEW = "from "+DTO_PACKAGE+"."+SYSTEM_POJO+" "+SYSTEM_ALIAS+" ";
	
	/** Constante que almacena el alias correspondiente a las entidades del modulo.*/ 
	private static final String ACCESS_ITEM_SET_ALIAS = "accessitemset";

    /** Constante que almacena el campo que sirve para ordenar los datos.  */
	private static final String ACCESS_ITEM_SET_NAME = "accessItemSetName";

    /** Constante que almacena el nombre del POJO correspondiente a las entidades del modulo.*/	
	private static final String ACCESS_ITEM_SET_POJO = AccessItemSetDto.class.getSimpleName();

    /** Constante que almacena la referencia al paquete donde se encuentran los POJOs de los DTO. */
	private static final String ACCESS_ITEM_SET_DTO_PACKAGE = "ec.com.smx.frameworkv2.security.dto";

    /** Constante que indica la estructura from para las transacciones. */
	private static final String ACCESS_ITEM_SET_VIEW = "from "+ACCESS_ITEM_SET_DTO_PACKAGE+"."+ACCESS_ITEM_SET_POJO+" "+ACCESS_ITEM_SET_ALIAS+" ";

	public void createSystem(SystemDto s) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando createSystem()");
		try {
            // Any failure in the base helper is logged and wrapped, so callers receive only
            // FrameworkException.
            super.crearObjeto(s);
        } catch (Exception ex) {
            LogFramework.getLogger().error("Error al crear datos de la tabla KSEMPTSYSTEM (SystemDto) ", ex);
			throw new FrameworkException(ex);
		}

		return;
	}
	
	public void updateSystem(SystemDto s) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando updateSystem()");
		try {
			super.actualizarObjeto(s);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al actualizar datos de la tabla KSEMPTSYSTEM (SystemDto) ", ex);
			throw new FrameworkException(ex);
		}

		return;
	}

	public void deleteSystem(SystemDto s) throws FrameworkException {
		
		LogFramework.getLogger().info("Ejecutando deleteSystem()");
		try {
			super.eliminarObjeto(s);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al eliminar datos de la tabla KSEMPTSYSTEM (SystemDto) ", ex);
			throw new FrameworkException(ex);
		}

		return;
	}
	
	
	public SearchResultDTO<SystemDto> findSystemList(SystemVO systemVO) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando findSystemList()");
		SearchResultDTO<SystemDto> systemDtoCol;
		try {
			 // The base DTO of the VO is cast to SearchDTO, so it must carry the paging and filter
			 // criteria that findPagedResults expects. Only HibernateDAOException is caught here,
			 // so other runtime errors, including a failed cast, reach the caller unwrapped.
			 systemDtoCol = this.findPagedResults((SearchDTO)systemVO.getBaseDTO());
			 // Counting is skipped when the search found no systems.
			 if(systemDtoCol.getCountResults()>0){
				 addCountModules(systemVO, systemDtoCol);
			 }
			 
		} catch (HibernateDAOException e) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) ", e);
			throw new FrameworkException(e);
		}
		
		return systemDtoCol;
	}

	@SuppressWarnings("unchecked")
	private void  addCountModules(SystemVO systemVO, SearchResultDTO<SystemDto> systemDtoCol) throws FrameworkException{
		LogFramework.getLogger().info("Ejecutando addCountModules()");
		// Counting happens only when the VO flag asks for it; otherwise the page is returned
		// without set counts filled in.
		if(systemVO.getCountModules()){
			try {
				Criteria qbcCountModules;
				
				qbcCountModules = getHibernateSession().createCriteria(AccessItemSetDto.class);
				// The map supplies the ids for the in restriction and also lets each count row be
				// routed back to its SystemDto by key.
				Map<String, SystemDto> systemMap = new HashMap<String, SystemDto>();
				
				for(SystemDto sysDto :systemDtoCol.getResults()){
					systemMap.put(sysDto.getSystemId(), sysDto);
				}
				
				qbcCountModules.add(Restrictions.in("id.systemId", systemMap.keySet()));
				// Grouping by system id with a row count turns the query into one row per system,
				// each row an array of the system id and its number of access item sets.
				Projection projection = Projections.projectionList()
												   .add(Projections.groupProperty("id.systemId"))
												   .add(Projections.rowCount());
				qbcCountModules.setProjection(projection);
				Collection<Object> tuplaConteoModules = qbcCountModules.list();
				Iterator<Object> resultadosConteoModules = tuplaConteoModules.iterator();
				while(resultadosConteoModules.hasNext()) {
	    			Object[] resultadoModules = (Object[]) resultadosConteoModules.next();
	    			// The count goes through String.valueOf, so it parses whether the driver
	    			// returns Integer or Long. Example: a page with systems A and B, where A has
	    			// three sets and B none, yields only the row [A, 3]. A gets 3, and the count
	    			// of B is left as it was.
	    			systemMap.get(resultadoModules[0]).setCountAccessItemSets(Integer.parseInt((String.valueOf(resultadoModules[1]))));
	    		}
			} catch (Exception e) {
				LogFramework.getLogger().error("Error al obtener el tamano de la tabla KSEMPTSYSTEM (SystemDto) ", e);
				throw new FrameworkException(e);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public Collection<SystemDto> getSystems() throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystems()");
		try {
			String query = SYSTEM_VIEW+" order by "+SYSTEM_ALIAS+"."+SYSTEM_NAME+"";
			return getHibernateTemplate().find(query);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al crear datos de la tabla KSEMPTSYSTEM (SystemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}
	
	@SuppressWarnings("unchecked")
	public SystemDto getSystemById(String id) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getSystemById()");
		try {
			// Matches the system id column against the positional parameter bound from params.
			String query = SYSTEM_VIEW+" where "+SYSTEM_ALIAS+"."+SYSTEM_ID+"= ? ";
			Object[] params = {id};
			Collection<SystemDto> retorno = getHibernateTemplate().find(query, params);
			// Returns the first match. When no system has this id, indexing the empty array
			// throws, and that error is logged and rethrown as FrameworkException.
			return (SystemDto) retorno.toArray()[0];
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSEMPTSYSTEM (SystemDto) dado su id ", ex);
			throw new FrameworkException(ex);
		}
	}
	
	@SuppressWarnings("unchecked")
	public Collection<AccessItemSetDto> getAccessItemSetsBySystem(String systemid) throws FrameworkException {
		LogFramework.getLogger().info("Ejecutando getAccessItemSetsBySystem()");
		try {
			// Unlike the other lookups, this one runs against AccessItemSetDto, filtered by the
			// system part of its composite key and sorted by set name.
			String query = ACCESS_ITEM_SET_VIEW+" where "+ACCESS_ITEM_SET_ALIAS+".id.systemId = ?  order by "+ACCESS_ITEM_SET_ALIAS+"."+ACCESS_ITEM_SET_NAME;
			Object[] params = {systemid};
			return getHibernateTemplate().find(query, params);
		} catch (Exception ex) {
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGAACCITESET (AccessItemSetDto) dado un sistema ", ex);
			throw new FrameworkException(ex);
		}
	}
}
