/*
 * Queries and updates security profile data through Hibernate. findProfile loads profiles with
 * baseDAO and then, depending on flags in the ProfileVO, adds active system counts, sub-profile
 * counts or empty sub-profile lists, or replaces the list with the roots of the profiles' parent
 * chains. Four native SQL lookups walk a profile's grants level by level (systems, modules,
 * options, functions), and each row carries '0'/'1' flags for assignment and for children.
 * updateMasiveProfile switches the status of a profile's grants in three bulk updates, and
 * findAccessItemsByUserProfile lists the access items a user reaches through a profile. All
 * collaborators arrive through setters and must be injected before any query runs.
 */
package ec.com.smx.frameworkv2.persistence.dao;

import ec.com.kruger.utilitario.dao.commons.dao.BaseDAO;
import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.hibernate.IHibernateH;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId;
import ec.com.smx.frameworkv2.multicompany.dto.ViewSystemDto;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDtoId;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewItemAccessDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId;
import ec.com.smx.frameworkv2.vo.ProfileVO;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Proceso de consultas sobre los datos
 * de perfil de usuario.
 * 
 */

public class ProfileDAO {

	/**
	 * Generic DAO behind findProfile, the parent lookups of the hierarchy walk and the sub-profile
	 * counting.
	 */
	private BaseDAO			baseDAO;
	/**
	 * Typed Hibernate helper for profile/company/system rows; besides the criteria count and the
	 * first bulk update on that entity, its session also runs every native SQL query in this
	 * class.
	 */
	private IHibernateH<ProfileCompanySystemDto> hibProComSys;

	/**
	 * Helper whose session is cleared and whose createQuery runs bulk updates in
	 * updateMasiveProfile.
	 */
	private IHibernateH<ProfileAccessItemDto> hibProAccIte;
	/**
	 * Used only to clear its session before the third bulk update in updateMasiveProfile.
	 */
	private IHibernateH<ProfileAccessItemFunctionDto> hibProAccIteFun;

	
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	public void setHibProComSys( IHibernateH<ProfileCompanySystemDto> hibProComSys) {
		this.hibProComSys = hibProComSys;
	}
	
	public void setHibProAccIte(IHibernateH<ProfileAccessItemDto> hibProAccIte) {
		this.hibProAccIte = hibProAccIte;
	}
	
	public void setHibProAccIteFun(IHibernateH<ProfileAccessItemFunctionDto> hibProAccIteFun) {
		this.hibProAccIteFun = hibProAccIteFun;
	}
	
	
	/**
	 * Sets countProfileCompanySystems on each given profile to the number of its active
	 * profile/company/system rows, using one grouped query, and returns the same collection
	 * mutated in place; a null or empty input is returned unchanged without querying.
	 */
	public Collection<ProfileDto> countProfileSystems(Collection<ProfileDto> lstProfileDtos) {
		LogFramework.getLogger().info("Ejecutando countProfileSystems()");
		
		if( lstProfileDtos!=null && !lstProfileDtos.isEmpty() ){
			try{
				ProfileCompanySystemDto profileCompanySystemDto = new ProfileCompanySystemDto();
				Criteria qbcCountfunction = hibProComSys.createCriteria(profileCompanySystemDto,Boolean.TRUE);
			
				// Indexes the profiles by profile id so each grouped result row can be routed back
				// to its DTO; if two DTOs share an id, only the later one stays in the map and
				// receives the count.
				Map<String, ProfileDto> profileMap = new HashMap<String, ProfileDto>();
				for (ProfileDto profileDtoTMP : lstProfileDtos) {
					profileMap.put(profileDtoTMP.getId().getProfileId(), profileDtoTMP);
				}
				
				Collection<String> codigoProfileIdList = profileMap.keySet();
				// The IN list holds each distinct requested id, and the status filter keeps only
				// rows flagged TRUE.
				qbcCountfunction.add(Restrictions.in("id.profileId", codigoProfileIdList));
				qbcCountfunction.add(Restrictions.eq("profileCompanySystemStatus", Boolean.TRUE));
				
			    // Groups by profile id and counts rows, so each result is an Object[] of
			    // {profileId, count}; e.g. P1 with two active rows and P2 with none yields just
			    // [P1, 2], and P2's count is left as it was.
			    Projection projection = Projections.projectionList().add(Projections.groupProperty("id.profileId")).add(Projections.rowCount());
			    qbcCountfunction.setProjection(projection);
			    
			    Collection<Object> tuplaConteoSistema = qbcCountfunction.list();
			    
			    for (Object obj : tuplaConteoSistema) {
			    	Object resultadoSystemas[] = (Object[])obj;
			    	String profileId = String.valueOf(resultadoSystemas[0]);
			    	// rowCount comes back as a Long and is narrowed to int for the DTO setter.
			    	Integer sizeProfileSystem = ((Long)resultadoSystemas[1]).intValue();
			    	// The grouped id was restricted to the map's own keys, so the lookup finds the
			    	// DTO it belongs to.
			    	profileMap.get(profileId).setCountProfileCompanySystems(sizeProfileSystem);
				}
				
			} catch (Exception e) {
				// Any failure, including in the query itself, is logged and rethrown wrapped in
				// FrameworkException.
				LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTPROFILE (ProfileDto) ", e);
				throw new FrameworkException(e);
			}
	
		}
		
		return lstProfileDtos;
	}
	
	
	/** Obtener los perfiles que cumplen los criterios de profileVO
	 * @param profileVO 
	 */
	public Collection<ProfileDto> findProfile(ProfileVO profileVO) {
		// Order matters here: counts and child lists are applied to the list baseDAO returned, and
		// only after that, if a hierarchical tree is requested, is that list replaced by the
		// distinct roots of the profiles' parent chains, which then get sub-profile counts of
		// their own. Profiles that are not roots drop out of the returned list at that step.
		LogFramework.getLogger().info("Ejecutando findProfile()");
		try{
			
			Collection<ProfileDto> lstProfileDtos = this.baseDAO.findObjects((BaseVO) profileVO);
				
			// countProfileSystems and findSubProfiles both tolerate a null list, so neither call
			// needs the null check the loop below has.
			if(profileVO.isAllowCountSystems()){
				this.countProfileSystems(lstProfileDtos);
			}
			
			if(profileVO.isAllowCountSubProfile()){
				this.findSubProfiles(lstProfileDtos);
			}
			
			// Gives each profile an empty ArrayList of sub-profiles so callers can add children
			// without a null check.
			if(profileVO.isAllowInstantiateSubprofile() && lstProfileDtos!=null){
				for(ProfileDto profileDto : lstProfileDtos){
					profileDto.setSubProfiles(new ArrayList<ProfileDto>());	
				}
			}
			
			if(profileVO.isHierarchicalTree()){
				// createHierarchyProfile iterates the list directly, so a null result from baseDAO
				// fails there and is wrapped by the catch below.
				lstProfileDtos = this.createHierarchyProfile(lstProfileDtos);
				this.findSubProfiles(lstProfileDtos);
			}
			
			return lstProfileDtos;
			
		}catch(Exception e){
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTPROFILE (ProfileDto) ", e);
			throw new FrameworkException(e);
		}
		
	}
	
	
	/**
	 * Maps each profile to the root of its parent chain and returns the distinct roots as a new
	 * list.
	 */
	private Collection<ProfileDto> createHierarchyProfile(Collection<ProfileDto> lstProfileDtos){
		LogFramework.getLogger().info("Ejecutando createHierarchyProfile()");
		try{
			Collection<ProfileDto> lstProfileDtosHierarchical = new ArrayList<ProfileDto>();
			
			// The HashSet drops roots that ProfileDto's equals and hashCode treat as equal, e.g.
			// two siblings under the same root; its iteration order also sets the order of the
			// returned list, which need not follow the input order.
			HashSet<ProfileDto> lstProfileDtosRoots = new HashSet<ProfileDto>();
						
			
			for(ProfileDto profileDtoTMP : lstProfileDtos){
				ProfileDto profileDtoRoot = this.findParentRootProfile(profileDtoTMP);
				// findParentRootProfile returns a profile whose parent id is null on each path
				// that completes, so every root it yields passes this check.
				if(profileDtoRoot.getProfileParentId()==null)
					lstProfileDtosRoots.add(profileDtoRoot);
			}

			for(ProfileDto obj : lstProfileDtosRoots){
				lstProfileDtosHierarchical.add(obj);
			}

			return lstProfileDtosHierarchical;
			
		}catch(Exception e){
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTPROFILE (ProfileDto) ", e);
			throw new FrameworkException(e);
		}
		
	}
	
	
	/** Buscar recursivamente el root padre del
	 * que se consulto.
	 * @param profileDto
	 * @return : ProfileDto
	 */
	private ProfileDto findParentRootProfile(ProfileDto profileDto){
		// Walks up one level per call, with one findUnique per level, until it reaches a profile
		// with no parent id; e.g. for C whose parent is B whose parent is A (no parent), the call
		// on C loads B, recurses on B, loads A and returns A. A profile with no parent is returned
		// as it is, without a query.
		LogFramework.getLogger().info("Ejecutando findParentRootProfile()");
		try{
			ProfileDto profileDtoSRC = null;
			
			if(profileDto.getProfileParentId()!=null){
				// Lookup key: only its id's profile id is set, to the parent id.
				profileDtoSRC = new ProfileDto();
				profileDtoSRC.getId().setProfileId(profileDto.getProfileParentId());
				profileDtoSRC = baseDAO.findUnique(profileDtoSRC);

				if(profileDtoSRC.getProfileParentId()!=null){
					profileDtoSRC = this.findParentRootProfile(profileDtoSRC);
				}else{
					return profileDtoSRC;
				}

			}else{
				profileDtoSRC = profileDto;
			}
			
			return profileDtoSRC;
			
		}catch(Exception e){
			LogFramework.getLogger().error("Error al obtener datos de la tabla KSSEGTPROFILE (ProfileDto) ", e);
			throw new FrameworkException(e);
		}
		
	}
	
	
	/**
	 * Hands the profiles to baseDAO.addChildrenCount with a template whose only set field is
	 * profileStatus TRUE, together with the property names countSubProfiles and subProfiles; a
	 * null or empty input skips the call. Returns the same collection it received.
	 */
	private Collection<ProfileDto> findSubProfiles(Collection<ProfileDto> lstProfileDtos) {
		LogFramework.getLogger().info("Ejecutando findSubProfiles()");
		
		if( lstProfileDtos!=null && !lstProfileDtos.isEmpty() ){
			ProfileDto subProfileDto = new ProfileDto();
			subProfileDto.setProfileStatus(Boolean.TRUE);
			this.baseDAO.addChildrenCount(lstProfileDtos,subProfileDto,"countSubProfiles","subProfiles");
			
		}
		
		return lstProfileDtos;
	}
	
	
	/**
	 * Lists each system whose status equals the enabled status, ordered by name, with '0'/'1'
	 * flags for the given company and profile: hasModules if the system has an enabled access item
	 * set, isAssigned if an enabled profile/company/system row links them, hasAssignedChildren if
	 * KSSEGVPROACCITESET has a row for that company, system and profile, and hasAvailableChildren
	 * from the database function FUNHASOPFNCAVAI. Each CASE tests a single-row subquery for NULL,
	 * so a flag is '1' as soon as one matching row exists.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ViewSystemDto> findAssignedAvailableSystems(Integer companyId, ProfileDtoId profileId) {

		//-------------------------------------------------------------------------------------------
		// Parametros de entradas:
		// ------------------------
		// :pStatus KSEMPTSYSTEM.SYSTEMSTATUS
		// :pCompanyId KSEMPTPROCOMSYS.COMID
		// :pProfileId KSEMPTPROCOMSYS.PROFILEID
		//
		// Campos de Salida  
		// ------------------------
		// KSEMPTSYSTEM.SYSID         -> VIEW_SYSTEM_DTO.ID.SYSTEMID
		// KSEMPTSYSTEM.SYSNOM        -> VIEW_SYSTEM_DTO.SYSTEMNAME
		// HAS_MODULES (CALCULADO)    -> VIEW_SYSTEM_DTO.HASMODULES
		// EXISTS (CALCULADO)         -> VIEW_SYSTEM_DTO.ISASSIGNED
		// HAS_ASSIGNED (CALCULADO)   -> VIEW_SYSTEM_DTO.HASASSIGNEDCHILDREN
		// HAS_AVAILABLE(CALCULADO)   -> VIEW_SYSTEM_DTO.HASAVAILABLECHILDREN

		// si existe almenos un kssegtacciteset con ACCITESETSTATUS = :pStatus y SYSID = KSEMPTSYSTEM.SYSID indica que tiene modulos habilitados
		
		StringBuilder sqlQueryString = new StringBuilder("SELECT  S.SYSID AS {view.id.systemId} , S.SYSNOM AS {view.systemName}");		
		// FETCH FIRST ROWS ONLY keeps the scalar subquery to at most one row, so several matching
		// rows still give '1' instead of a too-many-rows error.
		sqlQueryString.append(" , CASE WHEN (SELECT ACCITESETID FROM KSSEGTACCITESET WHERE SYSID = S.SYSID AND ACCITESETSTATUS = :pStatus FETCH FIRST ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.hasModules}");
		sqlQueryString.append(" , CASE WHEN (SELECT PROFILEID FROM KSEMPTPROCOMSYS PCS WHERE PCS.COMID = :pCompanyId AND PCS.SYSID = S.SYSID AND PCS.PROFILEID = :pProfileId AND PCS.PROFILECOMPANYSYSTEMSTATUS = :pStatus FETCH FIRST ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.isAssigned}");
		sqlQueryString.append(" , CASE WHEN (SELECT ACCESSITEMSETID FROM KSSEGVPROACCITESET WHERE COMPANYID = :pCompanyId AND SYSTEMID = S.SYSID AND PROFILEID = :pProfileId  FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END AS {view.hasAssignedChildren}");
		sqlQueryString.append(" ,FUNHASOPFNCAVAI(");
		sqlQueryString.append(companyId);
		sqlQueryString.append(", :pProfileId");
		// The last two function arguments are typed NULLs here, while the module query passes its
		// module id as the fourth argument.
		sqlQueryString.append(", S.SYSID, CAST(NULL AS VARCHAR(32)), CAST(NULL AS VARCHAR(32))) AS {view.hasAvailableChildren}");
		
		sqlQueryString.append(" FROM KSEMPTSYSTEM S");
		sqlQueryString.append(" WHERE S.SYSTEMSTATUS = :pStatus ");
		
		sqlQueryString.append(" ORDER BY S.SYSNOM ");
		
	
		SQLQuery sqlQuery = this.hibProComSys.getHibernateSession().createSQLQuery(sqlQueryString.toString());
		
		// One status value, read from the framework.status.enabled message, is bound to pStatus
		// and so filters systems, access item sets and profile/company/system rows alike.
		sqlQuery.setParameter("pStatus", FrameworkMessages.getString("framework.status.enabled"));
		sqlQuery.setParameter("pCompanyId", companyId);
		sqlQuery.setParameter("pProfileId", profileId.getProfileId());
		
		// addEntity maps the {view.*} aliases onto ViewSystemDto properties, so each alias must
		// name a mapped property of that class.
		sqlQuery.addEntity("view", ViewSystemDto.class);
		
		Collection<ViewSystemDto> viewSystemCol = (Collection<ViewSystemDto>)sqlQuery.list();
		
		// Se actualiza el valor Exists con el valor asignado
		for (ViewSystemDto viewSystemDto : viewSystemCol) {
			// Copies isAssigned into exists for every row, so both start with the flag the query
			// computed.
			viewSystemDto.setExists(viewSystemDto.getIsAssigned());
		}

		return viewSystemCol;
	}	
	
	/**
	 * Same pattern one level down: enabled access item sets of one system with a null
	 * CODEVALUEACCITESET, flagged hasOptions if the set has any access item, isAssigned if
	 * KSSEGVPROACCITESET has a row for the company, profile, system and set, hasAssignedChildren
	 * if KSSEGVPROACCITE has one, and hasAvailableChildren from FUNHASOPFNCAVAI with the set id as
	 * its fourth argument. There is no ORDER BY, so the database decides the row order.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId profileCompanySystemId) {
						
		//-------------------------------------------------------------------------------------------
		// Parametros de entradas:
		// ------------------------
		// :pStatus KSSEGTACCITESET.ACCITESETSTATUS
		// :pSystemId KSSEGTACCITESET.SYSID
		// :pCompanyId KSSEGVPROACCITESET.COMPANYID
		// :pProfileId KSSEGVPROACCITESET.PROFILEID
		//
		// Campos de Salida  
		// ------------------------
		// KSSEGTACCITESET.SYSID            -> VIEW_ACCITESET_DTO.ID.SYSTEMID
		// KSSEGTACCITESET.ACCITESETID      -> VIEW_ACCITESET_DTO.ID.ACCITESETID
		// KSSEGTACCITESET.ACCITESETNOM     -> VIEW_ACCITESET_DTO.ACCITESETNAME
		// HAS_OPTIONS (CALCULADO)          -> VIEW_ACCITESET_DTO.HASOPTIONS
		// EXISTS (CALCULADO)               -> VIEW_ACCITESET_DTO.ISASSIGNED
		// HAS_ASSIGNED (CALCULADO)         -> VIEW_ACCITESET_DTO.HASASSIGNEDCHILDREN
		// HAS_AVAILABLE(CALCULADO)         -> VIEW_ACCITESET_DTO.HASAVAILABLECHILDREN
		
		StringBuilder sqlQueryString = new StringBuilder("SELECT  M.SYSID AS {view.id.systemId} , M.ACCITESETID AS {view.id.accessItemSetId}, M.ACCITESETNOM AS {view.accessItemSetName}");		
		sqlQueryString.append(" , CASE WHEN (SELECT ACCITEID FROM KSSEGTACCITE WHERE SYSID = M.SYSID AND ACCITESETID = M.ACCITESETID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.hasOptions}");
		sqlQueryString.append(" , CASE WHEN (SELECT ACCESSITEMSETID FROM KSSEGVPROACCITESET WHERE COMPANYID = :pCompanyId AND SYSTEMID = M.SYSID AND PROFILEID = :pProfileId AND ACCESSITEMSETID = M.ACCITESETID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.isAssigned}");		
		sqlQueryString.append(" , CASE WHEN (SELECT ACCESSITEMSETID FROM KSSEGVPROACCITE WHERE COMPANYID = :pCompanyId AND SYSTEMID = M.SYSID AND PROFILEID = :pProfileId  AND ACCESSITEMSETID = M.ACCITESETID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END AS {view.hasAssignedChildren}");
		sqlQueryString.append(" ,FUNHASOPFNCAVAI(");
		sqlQueryString.append(profileCompanySystemId.getCompanyId());
		sqlQueryString.append(", :pProfileId");
		sqlQueryString.append(", M.SYSID, M.ACCITESETID, CAST(NULL AS VARCHAR(32))) AS {view.hasAvailableChildren}");

		sqlQueryString.append(" FROM KSSEGTACCITESET M");
		sqlQueryString.append(" WHERE M.SYSID = :pSystemId AND M.ACCITESETSTATUS = :pStatus AND M.CODEVALUEACCITESET IS NULL");
		
	
		SQLQuery sqlQuery = this.hibProComSys.getHibernateSession().createSQLQuery(sqlQueryString.toString());
		
		sqlQuery.setParameter("pStatus", FrameworkMessages.getString("framework.status.enabled"));
		// All key parts come from the one ProfileCompanySystemDtoId, so the flags describe the
		// same company, profile and system that the rows are filtered on.
		sqlQuery.setParameter("pCompanyId", profileCompanySystemId.getCompanyId());
		sqlQuery.setParameter("pProfileId", profileCompanySystemId.getProfileId());
		sqlQuery.setParameter("pSystemId", profileCompanySystemId.getSystemId());
		
		sqlQuery.addEntity("view", ViewAccessItemSetDto.class);
		
		Collection<ViewAccessItemSetDto> viewAccessItemSetCol = (Collection<ViewAccessItemSetDto>)sqlQuery.list();
		
		// Se actualiza el valor Exists con el valor asignado
		for (ViewAccessItemSetDto viewAccessItemSetDto : viewAccessItemSetCol) {
			viewAccessItemSetDto.setExists(viewAccessItemSetDto.getIsAssigned());
		}

		return viewAccessItemSetCol;
		
	}
	
	/**
	 * Lists the enabled access items of one system and access item set, unordered, with
	 * hasFunctions, isAssigned and hasAssignedChildren flags and the isOptional and isDelegable
	 * values of the profile's assignment; hasAvailableChildren comes from FUNHASFNCAVAI, called
	 * with the company id, profile, system and access item.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ViewAccessItemDto> findAssignedAvailableOptions(ViewProfileAccessItemSetDtoId profileAccessItemSetId){

		//-------------------------------------------------------------------------------------------
		// Parametros de entradas:
		// ------------------------
		// :pStatus KSSEGTACCITE.ACCITESTATUS
		// :pSystemId KSSEGTACCITE.SYSID
		// :pAccessItemSetId KSSEGTACCITE.ACCITESETID
		// :pCompanyId KSSEGVPROACCITE.COMPANYID
		// :pProfileId KSSEGVPROACCITE.PROFILEID
		//
		// Campos de Salida  
		// ------------------------
		// KSSEGTACCITE.SYSID               -> VIEW_ACCITE_DTO.ID.SYSTEMID
		// KSSEGTACCITE.ACCITEID            -> VIEW_ACCITE_DTO.ID.ACCITEID
		// KSSEGTACCITE.ACCITESETID         -> VIEW_ACCITE_DTO.ACCESSITEMSETID
		// KSSEGTACCITE.ACCITENOM           -> VIEW_ACCITE_DTO.ACCESSITEMNAME
		// HAS_FUNCTION (CALCULADO)         -> VIEW_ACCITE_DTO.HASFUNCTIONS
		// EXISTS (CALCULADO)               -> VIEW_ACCITE_DTO.ISASSIGNED
		// HAS_ASSIGNED (CALCULADO)         -> VIEW_ACCITE_DTO.HASASSIGNEDCHILDREN
		// HAS_AVAILABLE(CALCULADO)         -> VIEW_ACCITE_DTO.HASAVAILABLECHILDREN
		
		StringBuilder sqlQueryString = new StringBuilder("SELECT  O.SYSID AS {view.id.systemId} ,O.ACCITEID AS {view.id.accessItemId}, O.ACCITESETID AS {view.accessItemSetId}, O.ACCITENOM AS {view.accessItemName}");		
		sqlQueryString.append(" , CASE WHEN (SELECT ACCITEFUNID FROM KSSEGTACCITEFUN WHERE SYSID = O.SYSID AND ACCITEID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.hasFunctions}");
		sqlQueryString.append(" , CASE WHEN (SELECT ACCESSITEMID FROM KSSEGVPROACCITE WHERE COMPANYID = :pCompanyId AND SYSTEMID = O.SYSID AND PROFILEID = :pProfileId  AND ACCESSITEMSETID = O.ACCITESETID AND ACCESSITEMID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.isAssigned}");
		// The first subquery only tests whether an assignment row with a non-null ISOPTIONAL
		// exists; if one does, the same subquery runs again to return its value, otherwise the
		// column is '0'. A missing row and a NULL ISOPTIONAL both give '0'.
		sqlQueryString.append(" , CASE WHEN (SELECT ISOPTIONAL FROM KSSEGVPROACCITE WHERE COMPANYID = :pCompanyId AND SYSTEMID = O.SYSID AND PROFILEID = :pProfileId  AND ACCESSITEMSETID = O.ACCITESETID AND ACCESSITEMID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE (SELECT ISOPTIONAL FROM KSSEGVPROACCITE WHERE COMPANYID = :pCompanyId AND SYSTEMID = O.SYSID AND PROFILEID = :pProfileId  AND ACCESSITEMSETID = O.ACCITESETID AND ACCESSITEMID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) END  AS {view.isOptional}");
		// Same two-step lookup, here for ISDELEGABLE.
		sqlQueryString.append(" , CASE WHEN (SELECT ISDELEGABLE FROM KSSEGVPROACCITE WHERE COMPANYID = :pCompanyId AND SYSTEMID = O.SYSID AND PROFILEID = :pProfileId  AND ACCESSITEMSETID = O.ACCITESETID AND ACCESSITEMID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE (SELECT ISDELEGABLE FROM KSSEGVPROACCITE WHERE COMPANYID = :pCompanyId AND SYSTEMID = O.SYSID AND PROFILEID = :pProfileId  AND ACCESSITEMSETID = O.ACCITESETID AND ACCESSITEMID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) END  AS {view.isDelegable}");
		// Children at this level are functions: '1' when the profile has any KSSEGTPROACCITEFUN
		// row for this access item within the company, with no status filter on that row.
		sqlQueryString.append(" , CASE WHEN (SELECT ACCITEID FROM KSSEGTPROACCITEFUN WHERE COMID = :pCompanyId AND SYSID = O.SYSID AND PROFILEID = :pProfileId  AND ACCITEID = O.ACCITEID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END AS {view.hasAssignedChildren}");
		sqlQueryString.append(" , FUNHASFNCAVAI(");
		sqlQueryString.append(profileAccessItemSetId.getCompanyId());
		sqlQueryString.append(", :pProfileId");
		sqlQueryString.append(", O.SYSID, O.ACCITEID) AS {view.hasAvailableChildren}");
		
		sqlQueryString.append(" FROM KSSEGTACCITE O");
		sqlQueryString.append(" WHERE O.SYSID = :pSystemId AND O.ACCITESETID = :pAccessItemSetId AND O.ACCITESTATUS = :pStatus ");
		
	
		SQLQuery sqlQuery = this.hibProComSys.getHibernateSession().createSQLQuery(sqlQueryString.toString());
		
		sqlQuery.setParameter("pStatus", FrameworkMessages.getString("framework.status.enabled"));	
		sqlQuery.setParameter("pCompanyId", profileAccessItemSetId.getCompanyId());
		sqlQuery.setParameter("pProfileId", profileAccessItemSetId.getProfileId());
		sqlQuery.setParameter("pSystemId", profileAccessItemSetId.getSystemId());
		sqlQuery.setParameter("pAccessItemSetId", profileAccessItemSetId.getAccessItemSetId());
		
		sqlQuery.addEntity("view", ViewAccessItemDto.class);
		
		Collection<ViewAccessItemDto> viewAccessItemCol = (Collection<ViewAccessItemDto>)sqlQuery.list();
		
		// Se actualiza el valor Exists con el valor asignado
		for (ViewAccessItemDto viewAccessItemDto : viewAccessItemCol) {
			viewAccessItemDto.setExists(viewAccessItemDto.getIsAssigned());
		}

		return viewAccessItemCol;		
	}    
	
	/**
	 * Lowest level: the enabled functions of one system and access item, unordered, flagged
	 * isAssigned when the profile has a KSSEGTPROACCITEFUN row for the function in the company,
	 * and carrying that row's ISOPTIONAL value or '0'. No child flags are computed at this level.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ViewAccessItemFunctionDto> findAssignedAvailableFunctions(ProfileAccessItemDtoId profileAccessItemId) {
		
		//-------------------------------------------------------------------------------------------
		// Parametros de entradas:
		// ------------------------
		// :pStatus KSSEGTACCITEFUN.ACCITEFUNSTATUS
		// :pSystemId KSSEGTACCITEFUN.SYSID
		// :pAccessItemId KSSEGTACCITEFUN.ACCITEID
		// :pCompanyId KSSEGTPROACCITEFUN.COMID
		// :pProfileId KSSEGTPROACCITEFUN.PROFILEID
		//
		// Campos de Salida  
		// ------------------------
		// KSSEGTACCITEFUN.SYSID            -> VIEW_ACCITEFUN_DTO.ID.SYSTEMID
		// KSSEGTACCITEFUN.ACCITEID         -> VIEW_ACCITEFUN_DTO.ID.ACCITEID
		// KSSEGTACCITEFUN.ACCITEFUNID      -> VIEW_ACCITEFUN_DTO.ID.ACCITEFUNID
		// KSSEGTACCITEFUN.ACCITEFUNNOM     -> VIEW_ACCITEFUN_DTO.ACCITEMFUNCTIONNAME
		// EXISTS (CALCULADO)               -> VIEW_ACCITEFUN_DTO.ISASSIGNED
		
		StringBuilder sqlQueryString = new StringBuilder("SELECT  F.SYSID AS {view.id.systemId} ,F.ACCITEID AS {view.id.accessItemId}, F.ACCITEFUNID AS {view.id.accessItemFunId}, F.ACCITEFUNNOM AS {view.accessItemFunctionName}");		
		sqlQueryString.append(" , CASE WHEN (SELECT ACCITEID FROM KSSEGTPROACCITEFUN WHERE COMID = :pCompanyId AND SYSID = F.SYSID AND PROFILEID = :pProfileId  AND ACCITEID = F.ACCITEID AND ACCITEFUNID = F.ACCITEFUNID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE '1' END  AS {view.isAssigned}");
		sqlQueryString.append(" , CASE WHEN (SELECT ISOPTIONAL FROM KSSEGTPROACCITEFUN WHERE COMID = :pCompanyId AND SYSID = F.SYSID AND PROFILEID = :pProfileId  AND ACCITEID = F.ACCITEID AND ACCITEFUNID = F.ACCITEFUNID FETCH FIRST 1 ROWS ONLY) IS NULL THEN '0' ELSE (SELECT ISOPTIONAL FROM KSSEGTPROACCITEFUN WHERE COMID = :pCompanyId AND SYSID = F.SYSID AND PROFILEID = :pProfileId  AND ACCITEID = F.ACCITEID AND ACCITEFUNID = F.ACCITEFUNID FETCH FIRST 1 ROWS ONLY) END AS {view.isOptional}");

		sqlQueryString.append(" FROM KSSEGTACCITEFUN F");
		sqlQueryString.append(" WHERE F.SYSID = :pSystemId AND F.ACCITEID = :pAccessItemId AND F.ACCITEFUNSTATUS = :pStatus ");
		
	
		SQLQuery sqlQuery = this.hibProComSys.getHibernateSession().createSQLQuery(sqlQueryString.toString());
		
		sqlQuery.setParameter("pStatus", FrameworkMessages.getString("framework.status.enabled"));	
		sqlQuery.setParameter("pCompanyId", profileAccessItemId.getCompanyId());
		sqlQuery.setParameter("pProfileId", profileAccessItemId.getProfileId());
		sqlQuery.setParameter("pSystemId", profileAccessItemId.getSystemId());
		sqlQuery.setParameter("pAccessItemId", profileAccessItemId.getAccessItemId());
		
		sqlQuery.addEntity("view", ViewAccessItemFunctionDto.class);
		
		Collection<ViewAccessItemFunctionDto> viewAccessItemFunctionCol = (Collection<ViewAccessItemFunctionDto>)sqlQuery.list();
		
		// Se actualiza el valor Exists con el valor asignado
		for (ViewAccessItemFunctionDto viewAccessItemFunctionDto : viewAccessItemFunctionCol) {
			// As in the other levels, exists begins as a copy of isAssigned.
			viewAccessItemFunctionDto.setExists(viewAccessItemFunctionDto.getIsAssigned());
		}

		return viewAccessItemFunctionCol;		

	}	
	
	
	/**
	 * Sets the status flag of a profile's grants within one company through three bulk HQL
	 * updates, on profile/company/system rows, then access items, then access item functions,
	 * stamping each row with the given user.
	 */
	public void updateMasiveProfile(String profileId, String userId,
			Integer companyId, Boolean status) {
		Query query = null;
		// One timestamp, taken before the first update, is written to all three tables, so the
		// updated rows share the same modification date.
		Timestamp date = new Timestamp(System.currentTimeMillis());
		
		try{
			//ProfileCompanySystemDto
			this.hibProComSys.getHibernateSession().clear();
			StringBuilder queryString = new StringBuilder("update ");
			// The entity name is the class's fully qualified name, so the HQL follows the DTO
			// class if it is renamed or moved.
			queryString.append(ProfileCompanySystemDto.class.getName()).append(
					" set profileCompanySystemStatus = :status, lastModifierUserId = :userId, lastModificationDate = :date where ");
			queryString.append(" comId = :companyId and profileId = :profileId ");
			query = this.hibProComSys.createQuery(queryString.toString(), Boolean.TRUE);
			query.setBoolean("status", status);
			query.setString("userId", userId);
			query.setTimestamp("date", date);
			query.setInteger("companyId", companyId);
			query.setString("profileId", profileId);
			query.executeUpdate();
			
			//ProfileAccessItemDto
			this.hibProAccIte.getHibernateSession().clear();
			queryString = new StringBuilder("update ");
			queryString.append(ProfileAccessItemDto.class.getName()).append(
					" set status = :status, lastModifierUserId = :userId, lastModificationDate = :date where ");
			// Access item rows are matched on profileDelegatorId rather than profileId.
			queryString.append(" comId = :companyId and profileDelegatorId = :profileId ");
			query = this.hibProAccIte.createQuery(queryString.toString(), Boolean.TRUE);
			query.setBoolean("status", status);
			query.setString("userId", userId);
			query.setTimestamp("date", date);
			query.setInteger("companyId", companyId);
			query.setString("profileId", profileId);
			query.executeUpdate();
			
			//ProfileAccessItemFunctionDto
			this.hibProAccIteFun.getHibernateSession().clear();
			queryString = new StringBuilder("update ");
			queryString.append(ProfileAccessItemFunctionDto.class.getName()).append(
					" set status = :status, lastModifierUserId = :userId, lastModificationDate = :date where ");
			queryString.append(" comId = :companyId and profileId = :profileId ");
			query = this.hibProAccIte.createQuery(queryString.toString(), Boolean.TRUE);
			query.setBoolean("status", status);
			query.setString("userId", userId);
			query.setTimestamp("date", date);
			query.setInteger("companyId", companyId);
			query.setString("profileId", profileId);
			query.executeUpdate();
			
		}catch (Exception e) {
			// A failure in any of the three steps is wrapped in FrameworkException; nothing here
			// undoes updates that already ran.
			throw new FrameworkException("Error al actualizar masivamente el estado del perfil: {}", e);
		}
		
	}		
	
	/**
	 * Returns the distinct access items a user reaches in one system through one profile, with
	 * their set, panel and target data and an authorization status, ordered by set, parent item
	 * and display order. Every filter value comes from the given DTO; a null among them compares
	 * as unknown in SQL and so matches no row.
	 */
	@SuppressWarnings("unchecked")
	public Collection<ViewItemAccessDto> findAccessItemsByUserProfile(ViewItemAccessDto itemAccessDto){
		// DISTINCT folds the duplicate rows these joins can produce when a joined table has
		// several matching rows for the same item.
		StringBuilder sqlQueryString = new StringBuilder("SELECT DISTINCT AI.ACCITEID as {vai.id.accessItemId}, AI.ACCITENOM as {vai.accessItemName}, AI.ACCITEDES as {vai.accessItemDescription}, AI.ACCITEORD as {vai.accessItemOrder}, AI.ACCITESETID as {vai.accessItemSetId}, AI.ACCITEPADID as {vai.accessItemParentId}, ");
		sqlQueryString.append("AI.ACCESSITEMPANELSTYLE as {vai.accessItemPanelStyle}, AI.ACCESSITEMPANELORDER as {vai.accessItemPanelOrder}, AI.ACCITESTATUS as {vai.accessItemStatus}, AI.ACCITETAR as {vai.accessItemTarget}, AI.TARTYPID as {vai.accessItemTargetTypeId}, AI.ACCITEWINID as {vai.accessItemWindowId}, ");
		sqlQueryString.append("AIS.SYSID as {vai.systemId}, PR.PROFILEID as {vai.profileId}, AIS.ACCITESETSTATUS as {vai.accessItemSetStatus}, AIS.ACCITESETDISMOD as {vai.accessItemSetDisplayMode}, US.USERID as {vai.userId}, ");
		// When there is no KSSEGTAUTACCITE row for the user, item and system, isAuthorized
		// defaults to '1'; only a stored value changes it.
		sqlQueryString.append("PR.STATUS as {vai.profileStatus}, FP.ESTADO as {vai.estadoFunPerOp}, (CASE WHEN AAI.ISAUTHORIZED IS NULL THEN '1' ELSE AAI.ISAUTHORIZED END) as {vai.isAuthorized}, ");
		sqlQueryString.append("AAI.NOAUTHORIZEDITEMTARGET as {vai.noAuthorizedItemTarget}, AAI.AUTHORIZEDACCESSITEMSTATUS as {vai.authorizedAccessItemStatus} ");
		sqlQueryString.append("FROM KSSEGTACCITE AI ");
		sqlQueryString.append("INNER JOIN KSSEGTACCITESET AIS ON AI.ACCITESETID = AIS.ACCITESETID ");
		// The inner joins require the user to be linked to the system in KSEMPTUSECOMSYS, the item
		// to be granted to the profile in KSSEGTPROACCITE, and a SSPCOTFUNPEROP row for that
		// profile, system and option whose SSPCOTFUNCIONARIO user is this user.
		sqlQueryString.append("INNER JOIN KSEMPTUSECOMSYS CS ON CS.SYSID = AI.SYSID ");
		sqlQueryString.append("INNER JOIN KSSEGTUSER US ON CS.USERID = US.USERID ");
		sqlQueryString.append("INNER JOIN KSSEGTPROACCITE PR ON PR.SYSID = AI.SYSID AND PR.ACCITEID = AI.ACCITEID ");
		sqlQueryString.append(" LEFT JOIN KSSEGTAUTACCITE AAI ON AAI.ACCITEID = AI.ACCITEID AND AAI.USERID = CS.USERID AND AAI.SYSID = CS.SYSID ");  
		sqlQueryString.append("INNER JOIN SSPCOTFUNPEROP FP ON FP.CODIGOPERFIL = PR.PROFILEID AND FP.CODIGOSISTEMA = PR.SYSID AND FP.CODIGOOPCION = PR.ACCITEID ");
		sqlQueryString.append("INNER JOIN SSPCOTFUNCIONARIO F ON F.CODIGOFUNCIONARIO = FP.CODIGOFUNCIONARIO AND F.USUARIOFUNCIONARIO = US.USERID ");
		sqlQueryString.append("WHERE AI.SYSID = :systemId AND US.USERID = :userId AND PR.PROFILEID = :profileId ");
		sqlQueryString.append("AND AI.ACCITESTATUS = :acciteStatus AND AIS.ACCITESETSTATUS = :acciteSetStatus AND PR.STATUS = :profileStatus AND FP.ESTADO = :estadoFunPerOp ");
		sqlQueryString.append("ORDER BY AI.ACCITESETID, AI.ACCITEPADID, AI.ACCITEORD ");
		
		SQLQuery sqlQuery = this.hibProComSys.getHibernateSession().createSQLQuery(sqlQueryString.toString());
		
		sqlQuery.setParameter("systemId", itemAccessDto.getSystemId());
		sqlQuery.setParameter("userId", itemAccessDto.getUserId());	
		sqlQuery.setParameter("profileId", itemAccessDto.getProfileId());
		sqlQuery.setParameter("acciteStatus", itemAccessDto.getAccessItemStatus());
		sqlQuery.setParameter("acciteSetStatus", itemAccessDto.getAccessItemSetStatus());
		sqlQuery.setParameter("profileStatus", itemAccessDto.getProfileStatus());
		sqlQuery.setParameter("estadoFunPerOp", itemAccessDto.getEstadoFunPerOp());
		
		// The {vai.*} aliases are mapped onto ViewItemAccessDto properties; unlike the grant
		// lookups, no exists copy is made here.
		sqlQuery.addEntity("vai", ViewItemAccessDto.class);
		
		return (Collection<ViewItemAccessDto>)sqlQuery.list();
		
	}		
	
}
