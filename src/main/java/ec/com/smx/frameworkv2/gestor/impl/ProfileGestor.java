/*
 * Reads and maintains security profiles: which systems a profile holds in a company, the access
 * items (options) and item functions granted inside each module, and the menu tree built from a
 * user's grants. Most methods fill a DTO as a query-by-example template and hand it to dataGestor,
 * which finds, creates, updates or counts rows; custom queries go to profileDAO, and baseDAO
 * serves one edit listing. Writes run top down: profile, then profile-company-system, then profile
 * access items, then their functions. updateProfile must run revocarPerfilesDesactivados first,
 * because that pass sets the exists marks the write pass depends on. getMenuUser runs three steps
 * in order: fetch the user's permitted items, nest them under their modules, then render the tree
 * as a DOM document keyed by system id.
 */
package ec.com.smx.frameworkv2.gestor.impl;

import ec.com.kruger.utilitario.dao.commons.dao.BaseDAO;
import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.kruger.utilitario.dao.commons.dto.OrderBy;
import ec.com.kruger.utilitario.dao.commons.dto.SearchDTO;
import ec.com.kruger.utilitario.dao.commons.enumeration.ComparatorTypeEnum;
import ec.com.kruger.utilitario.dao.commons.gestor.DataGestor;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearch;
import ec.com.kruger.utilitario.dao.commons.hibernate.CriteriaSearchParameter;
import ec.com.kruger.utilitario.dao.commons.hibernate.restriction.CriteriaRestriction;
import ec.com.smx.framework.common.logging.LogFramework;
import ec.com.smx.framework.common.util.predicate.EqualsCompositePredicate;
import ec.com.smx.framework.exception.FrameworkException;
import ec.com.smx.frameworkv2.gestor.IProfileGestor;
import ec.com.smx.frameworkv2.multicompany.dto.CompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId;
import ec.com.smx.frameworkv2.multicompany.dto.SystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.UserCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ViewSystemDto;
import ec.com.smx.frameworkv2.persistence.dao.ProfileDAO;
import ec.com.smx.frameworkv2.resources.FrameworkMessages;
import ec.com.smx.frameworkv2.security.dto.AccessItemDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.AccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.AccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDtoId;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewItemAccessDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId;
import ec.com.smx.frameworkv2.security.struct.UserSessionInfoEST;
import ec.com.smx.frameworkv2.vo.ProfileVO;
import ec.com.smx.frameworkv2.vo.UserVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanComparator;
import org.apache.commons.beanutils.BeanPropertyValueEqualsPredicate;
import org.apache.commons.beanutils.BeanToPropertyValueTransformer;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ComparatorUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMElement;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.w3c.dom.Document;

/**
 * Service for profile permissions. It keeps no state of its own beyond the three collaborators
 * below, and every method reaches storage through them, so all three setters must be called before
 * any method is used.
 */
public class ProfileGestor implements IProfileGestor {

	/**
	 * Custom queries such as system counts, the assigned and available listings, bulk status
	 * updates and the user's item list for menus.
	 */
	private ProfileDAO profileDAO;
	
	/**
	 * Generic gateway that most methods use: it runs example-based finds, creates, updates,
	 * detaches and child counts from filled DTO templates.
	 */
	private DataGestor dataGestor;
	
	/**
	 * Used only by findListProfileCompanySystemForEdit, which runs its two example-based finds
	 * through it.
	 */
	private BaseDAO baseDAO;

    /**
     * Set del atributo profileDAO.
     * @param profileDAO
     */
    public void setProfileDAO(ProfileDAO profileDAO) {
		this.profileDAO = profileDAO;
	}

    /**
     * Set del atributo dataGestor.
     * @param dataGestor
     */
    public void setDataGestor(DataGestor dataGestor) {
		this.dataGestor = dataGestor;
	}

    /**
     * Set del atributo baseDAO.
     * @param baseDAO
     */
    public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#countProfileSystems(java.util.Collection)
	 *
	 * @param lstProfileDtos
	 *
	 * @return Collection<ProfileDto>
	 */
	public Collection<ProfileDto> countProfileSystems(
			Collection<ProfileDto> lstProfileDtos) {
		// Pure delegation, and the DAO decides what the returned profiles carry. The call is
		// logged at info level so that it can be traced.
		LogFramework.getLogger().info("Ejecutando countProfileSystems()");
		return this.profileDAO.countProfileSystems(lstProfileDtos);
	}

	/**
	 * Desactiva los sistemas del usuario que estan en la lista a desactivar y no en la lista a activar.
	 *
	 * @param profileCompanySystemToEnableList
	 * @param profileCompanySystemToDisableList
	 * @param userVO
	 *
	 * @return void
	 */
	public void disableUserSis(
			Collection<ProfileCompanySystemDto> profileCompanySystemToEnableList,
			Collection<ProfileCompanySystemDto> profileCompanySystemToDisableList, UserVO userVO) {
		// A system is disabled for the user only when it is in the disable list and no entry in
		// the enable list has the same system id. For example, with enable {S1, S2} and disable
		// {S2, S3}, S2 is kept and only S3 is disabled.
		LogFramework.getLogger().info("Ejecutando disableUserSis()");
		try {
			Collection<ProfileCompanySystemDto> profileCompanySystemEquals = new ArrayList<ProfileCompanySystemDto>();

			// Both branches collect the same thing: the disable entries whose system id also
			// appears in the enable list. They differ only in which list drives the outer loop.
			// Because the filter below compares by system id, the branch taken does not change
			// which systems end up disabled.
			if (profileCompanySystemToEnableList.size() >= profileCompanySystemToDisableList
					.size()) {

				for (ProfileCompanySystemDto profileCompanySystemToEnable : profileCompanySystemToEnableList) {
					for (ProfileCompanySystemDto profileCompanySystemToDisable : profileCompanySystemToDisableList) {
						if (profileCompanySystemToDisable.getId()
								.getSystemId()
								.equals(profileCompanySystemToEnable.getId()
										.getSystemId())) {
							profileCompanySystemEquals
									.add(profileCompanySystemToDisable);
							break;
						}
					}
				}

			} else {

				for (ProfileCompanySystemDto profileCompanySystemToDisable : profileCompanySystemToDisableList) {
					for (ProfileCompanySystemDto profileCompanySystemToEnable : profileCompanySystemToEnableList) {
						if (profileCompanySystemToDisable.getId()
								.getSystemId()
								.equals(profileCompanySystemToEnable.getId()
										.getSystemId())) {
							profileCompanySystemEquals
									.add(profileCompanySystemToDisable);
							break;
						}
					}
				}
			}

			// Second pass: keep each disable entry whose system id matches nothing collected
			// above. These are the rows that will really be switched off.
			Collection<ProfileCompanySystemDto> profileCompanySystemsToDisable = new ArrayList<ProfileCompanySystemDto>();

			Boolean exist = false;
			for (ProfileCompanySystemDto profileCompanySystemToDisable : profileCompanySystemToDisableList) {
				exist = false;
				for (ProfileCompanySystemDto profileCompanySystemEqual : profileCompanySystemEquals) {
					if (profileCompanySystemToDisable.getId().getSystemId()
							.equals(profileCompanySystemEqual.getId()
									.getSystemId())) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					profileCompanySystemsToDisable.add(profileCompanySystemToDisable);
				}
			}
			
			for (ProfileCompanySystemDto profileCompanySystemToDisable : profileCompanySystemsToDisable) {
				// The user-company-system row is found by its full key: company and system from
				// the profile entry, user from userVO. It is then stamped with the audit user and
				// the disabled status text from the message bundle.
				UserCompanySystemDto userCompanySystemDto = new UserCompanySystemDto();
				userCompanySystemDto.getId().setCompanyId(profileCompanySystemToDisable.getId().getCompanyId());
				userCompanySystemDto.getId().setSystemId(profileCompanySystemToDisable.getId().getSystemId());
				userCompanySystemDto.getId().setUserId(userVO.getUserId());
				userCompanySystemDto = 
						this.dataGestor.findUnique(userCompanySystemDto);
				userCompanySystemDto.setUserId(userVO.getUserAuditId());
				userCompanySystemDto.setUserCompanySystemStatus(FrameworkMessages.getString("framework.status.disabled"));
				this.dataGestor.update(userCompanySystemDto);
			}
		} catch (Exception ex) {
			// Any failure in the loops or the updates, including one from findUnique or update, is
			// logged and rethrown wrapped in FrameworkException. Updates already issued for
			// earlier systems are not undone here.
			LogFramework.getLogger().error("Error al desactivar datos de la tabla KSEMPTUSECOMSYS (UserCompanySystemDto) ", ex);
			throw new FrameworkException(ex);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findProfile(ec.com.smx.frameworkv2.vo.ProfileVO)
	 *
	 * @param profileVO
	 *
	 * @return Collection<ProfileDto>
	 */
	public Collection<ProfileDto> findProfile(ProfileVO profileVO) {
		// Pure delegation to the DAO. The filters that ProfileVO carries are applied there, not
		// here.
		LogFramework.getLogger().info("Ejecutando findProfile()");
		return this.profileDAO
				.findProfile(profileVO);
	}

	/**
	 * Obtiene los sistemas activos de perfil marcados como seleccionados, junto con los sistemas
	 * activos de la compania que no estan asignados, marcados como no seleccionados.
	 *
	 * @param companyId
	 * @param profileId
	 *
	 * @return Collection<ProfileCompanySystemDto>
	 *
	 * @throws FrameworkException
	 */
	public Collection<ProfileCompanySystemDto> findListProfileCompanySystemForEdit(Integer companyId, String profileId) throws FrameworkException {

    	// The template matches the profile's active systems in the company, and every row it
    	// returns is marked as selected.
    	ProfileCompanySystemDto profileCompanySystemDto = new ProfileCompanySystemDto();
    	// Only company, profile and the active flag are set, so every system the profile holds in
    	// the company comes back. Inactive links are left out.
    	profileCompanySystemDto.getId().setCompanyId(companyId);
    	profileCompanySystemDto.getId().setProfileId(profileId);
    	profileCompanySystemDto.setProfileCompanySystemStatus(true);

		Collection<ProfileCompanySystemDto> lstProfileCompanySystemDtos = this.baseDAO.findObjects(profileCompanySystemDto);

		// Collects the system ids already held by the profile. The company query below excludes
		// them with NOT IN, so a system never shows up twice.
		Collection<String> systemIds = new ArrayList<String>();
		for (ProfileCompanySystemDto profileCompanySystem : lstProfileCompanySystemDtos) {
			profileCompanySystem.setSelected(true);

			systemIds.add(profileCompanySystem.getId().getSystemId());
		}

		// Second template: active company-system links whose system is also active, other than
		// those already held. For example, if the profile holds A and B and the company offers A,
		// B and C, the result is A and B selected, then C unselected.
		CompanySystemDto companiaSistemaDTO = new CompanySystemDto();
		companiaSistemaDTO.getId().setCompanyId(companyId);
		companiaSistemaDTO.setSystemDto(new SystemDto());


		companiaSistemaDTO.setCompanySystemStatus(true);
		companiaSistemaDTO.getSystemDto().setSystemStatus(true);
		companiaSistemaDTO.addCriteriaSearchParameter("id.systemId",
				ComparatorTypeEnum.NOT_IN_COMPARATOR, systemIds);


		Collection<CompanySystemDto> companySystems = this.baseDAO
				.findObjects(companiaSistemaDTO);

		// Each system still on offer is appended as a new unselected entry that carries only
		// company and system ids. No profile id or status is set, and nothing is persisted.
		for (CompanySystemDto companySystem : companySystems) {
			ProfileCompanySystemDto profileCompanySystem = new ProfileCompanySystemDto();
			profileCompanySystem.getId().setCompanyId(companySystem.getId().getCompanyId());
			profileCompanySystem.getId().setSystemId(companySystem.getId().getSystemId());
			profileCompanySystem.setSelected(false);
			lstProfileCompanySystemDtos.add(profileCompanySystem);
		}

		return lstProfileCompanySystemDtos;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findProfileCompanySystems(java.lang.Integer, java.lang.String, java.lang.Boolean)
	 *
	 * @param codigoCompania
	 * @param profileId
	 * @param loadAll
	 *
	 * @return Collection<ProfileCompanySystemDto>
	 *
	 * @throws IllegalArgumentException
	 */
	public Collection<ProfileCompanySystemDto> findProfileCompanySystems(Integer codigoCompania, String profileId, Boolean loadAll) {
		// Both keys are mandatory because the query would otherwise return links across all
		// companies or profiles.
		if (codigoCompania == null || profileId == null) {
			throw new IllegalArgumentException(" El codigo de compania y el codigo de perfil son requeridos para la consulta");
		}

		ProfileCompanySystemDto perfilCompaniaSistema = new ProfileCompanySystemDto();
		perfilCompaniaSistema.setProfileCompanySystemStatus(true);
		perfilCompaniaSistema.setCompanySystemDto(new CompanySystemDto());
		perfilCompaniaSistema.getCompanySystemDto().setSystemDto(new SystemDto());
		perfilCompaniaSistema.getId().setCompanyId(codigoCompania);
		perfilCompaniaSistema.getId().setProfileId(profileId);
		// Results come back sorted by system name through the nested companySystemDto.systemDto
		// path. That path is why both nested DTOs are created first.
		perfilCompaniaSistema.setOrderByField(OrderBy.orderAsc("companySystemDto.systemDto.systemName"));

		Collection<ProfileCompanySystemDto> perfilCompaniaSistemas = null;

		// With loadAll, the template nests module sets, then items with a null accessItemPad, then
		// item functions. The join parameters keep only profile function links with status true
		// whose catalog function is also active. Without loadAll, only a count of module sets is
		// attached to each system.
		if(loadAll){
			ProfileAccessItemFunctionDto profileAccessItemFunction = new ProfileAccessItemFunctionDto();
			profileAccessItemFunction.setAccessItemFunctionDto(new AccessItemFunctionDto());
			profileAccessItemFunction.addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("status", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));
			profileAccessItemFunction.getAccessItemFunctionDto().addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));

			ViewProfileAccessItemDto viewProfileAccessItemDto = new ViewProfileAccessItemDto();
			viewProfileAccessItemDto.setProfileAccessItemsFunctions(new ArrayList<ProfileAccessItemFunctionDto>(1));
			viewProfileAccessItemDto.getProfileAccessItemsFunctions().add(profileAccessItemFunction);
			// This IS_NULL restriction asks for top-level items only. Children with a parent are
			// removed again in the pruning loop below.
			viewProfileAccessItemDto.addCriteriaSearchParameter(new CriteriaSearchParameter("accessItemPad", ComparatorTypeEnum.IS_NULL));

			ViewProfileAccessItemSetDto viewProfileAccessItemSetDto = new ViewProfileAccessItemSetDto();
			viewProfileAccessItemSetDto.setViewProfileAccessItems(new ArrayList<ViewProfileAccessItemDto>(1));
			viewProfileAccessItemSetDto.getViewProfileAccessItems().add(viewProfileAccessItemDto);

			perfilCompaniaSistema.setViewProfileAccessItemSets(new ArrayList<ViewProfileAccessItemSetDto>(1));
			perfilCompaniaSistema.getViewProfileAccessItemSets().add(viewProfileAccessItemSetDto);

			perfilCompaniaSistemas = this.dataGestor.findObjects(perfilCompaniaSistema);
		}else{
			// The light path loads systems without modules. addChildrenCount then fills
			// countViewProfileAccessItemSets on each one from the viewProfileAccessItemSets
			// relation, using an empty template as the filter.
			perfilCompaniaSistemas = this.dataGestor.findObjects(perfilCompaniaSistema);
			this.dataGestor.addChildrenCount(perfilCompaniaSistemas, new ViewProfileAccessItemSetDto(),
					"countViewProfileAccessItemSets", "viewProfileAccessItemSets");
		}

		// Pruning pass over whatever modules were loaded. A module with an empty item list is
		// removed from its system. Within each remaining module, any item with a non-null
		// accessItemPad is removed, so only root items remain.
		for(ProfileCompanySystemDto pcs  :  perfilCompaniaSistemas){
			if(CollectionUtils.isNotEmpty(pcs.getViewProfileAccessItemSets())){
				Iterator<ViewProfileAccessItemSetDto> iteraModulos  =  pcs.getViewProfileAccessItemSets().iterator();
				while(iteraModulos.hasNext()){
					ViewProfileAccessItemSetDto vpais  = iteraModulos.next();
					// Two separate ifs, not if/else. A module removed for being empty is still
					// checked by the second test, which then does nothing because its list is
					// empty.
					if(vpais.getViewProfileAccessItems().isEmpty()){
						iteraModulos.remove();
					} if(CollectionUtils.isNotEmpty(vpais.getViewProfileAccessItems())){
						Iterator<ViewProfileAccessItemDto> iteraOpciones  = vpais.getViewProfileAccessItems().iterator();
						while(iteraOpciones.hasNext()){
							ViewProfileAccessItemDto vpai = iteraOpciones.next();
							if(vpai.getAccessItemPad()!=null){
								iteraOpciones.remove();
							}
						}
					}
				}
			}
		}

		return perfilCompaniaSistemas;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findViewProfileAccessItemSets(ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId)
	 *
	 * @param profileCompanySystemId
	 *
	 * @return Collection<ViewProfileAccessItemSetDto>
	 *
	 * @throws IllegalArgumentException
	 */
	public Collection<ViewProfileAccessItemSetDto> findViewProfileAccessItemSets(ProfileCompanySystemDtoId profileCompanySystemId) {
		// Shortcut that never loads the item tree, so it only returns modules with their item
		// counts.
		return findViewProfileAccessItemSets(profileCompanySystemId, false);
	}
	
	/**
	 * Builds a parent-child tree in place by filling each item's lstViewProfileAccessItem, and
	 * returns nothing. With a null start item, every item that has no accessItemPad is a root.
	 * Otherwise only the given item is expanded. Children are matched when accessItemPadId equals
	 * the parent's accessItemId, and each child is expanded by a recursive call. For example, with
	 * A as root, B under A and C under B, the result is A.lst=[B] and B.lst=[C].
	 */
	public void putAcciteSonIntoFather(Collection<ViewProfileAccessItemDto> lstViewOptions, ViewProfileAccessItemDto viewProfileAccessItemDto){
		Map<String, ViewProfileAccessItemDto> lstViewProfileAccessItemDtoMap = new HashMap<String, ViewProfileAccessItemDto>();
		// Each recursion rebuilds this map from the whole list, so the cost grows with list size
		// times tree size. Items sharing an accessItemId collapse to the last one put.
		for (ViewProfileAccessItemDto  lvo: lstViewOptions) {
			lstViewProfileAccessItemDtoMap.put(lvo.getId().getAccessItemId(), lvo);
		}

		Collection<ViewProfileAccessItemDto> lstViewProfileAccessItemDto;
		if(viewProfileAccessItemDto == null){
			lstViewProfileAccessItemDto= new ArrayList<ViewProfileAccessItemDto>();
			for (ViewProfileAccessItemDto  viewOption: lstViewOptions) {
				if(viewOption.getAccessItemPad() == null){
					lstViewProfileAccessItemDto.add(viewOption);
				}
			}
		}else{
			lstViewProfileAccessItemDto = new ArrayList<ViewProfileAccessItemDto>();
			lstViewProfileAccessItemDto.add(viewProfileAccessItemDto);
		}
		
		for(ViewProfileAccessItemDto lvo : lstViewProfileAccessItemDto){
			if(lvo.getLstViewProfileAccessItem() == null){
				lvo.setLstViewProfileAccessItem(new ArrayList<ViewProfileAccessItemDto>(1));
			}
			
			// Children come from iterating a HashMap, so their order among siblings is not the
			// order of lstViewOptions.
			Iterator it = lstViewProfileAccessItemDtoMap.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry pairs = (Map.Entry)it.next();
				if(lvo.getId().getAccessItemId().equals(((ViewProfileAccessItemDto) pairs.getValue()).getAccessItemPadId())){
					lvo.getLstViewProfileAccessItem().add((ViewProfileAccessItemDto) pairs.getValue());
					putAcciteSonIntoFather(lstViewOptions, (ViewProfileAccessItemDto) pairs.getValue());
				}
		    }
		}
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findViewProfileAccessItemSets(ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId, java.lang.Boolean)
	 *
	 * @param profileCompanySystemId
	 * @param loadAll
	 *
	 * @return Collection<ViewProfileAccessItemSetDto>
	 *
	 * @throws IllegalArgumentException
	 */
	public Collection<ViewProfileAccessItemSetDto> findViewProfileAccessItemSets(ProfileCompanySystemDtoId profileCompanySystemId, Boolean loadAll) {
		// All four key parts are checked up front, so a half-filled id fails fast with
		// IllegalArgumentException before any query runs.
		if (!(profileCompanySystemId != null && profileCompanySystemId.getCompanyId() != null &&
				profileCompanySystemId.getSystemId() != null && profileCompanySystemId.getProfileId() != null)) {
			throw new IllegalArgumentException(" El codigo de compania, codigo de sistema y el codigo de perfil son requeridos para la consulta");
		}

		ViewProfileAccessItemSetDto viewProfileAccessItemSetDto = new ViewProfileAccessItemSetDto();
		viewProfileAccessItemSetDto.getId().setCompanyId(profileCompanySystemId.getCompanyId());
		viewProfileAccessItemSetDto.getId().setSystemId(profileCompanySystemId.getSystemId());
		viewProfileAccessItemSetDto.getId().setProfileId(profileCompanySystemId.getProfileId());

		// loadAll nests an item template holding a profile-function template. The join parameters
		// limit the loaded functions to active profile links on active catalog functions. Unlike
		// findProfileCompanySystems, no accessItemPad restriction is set, so child items load too.
		if(loadAll){
			ProfileAccessItemFunctionDto profileAccessItemFunction = new ProfileAccessItemFunctionDto();
			profileAccessItemFunction.setAccessItemFunctionDto(new AccessItemFunctionDto());
			profileAccessItemFunction.addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("status", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));
			profileAccessItemFunction.getAccessItemFunctionDto().addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));

			ViewProfileAccessItemDto viewProfileAccessItemDto = new ViewProfileAccessItemDto();
			viewProfileAccessItemDto.setProfileAccessItemsFunctions(new ArrayList<ProfileAccessItemFunctionDto>(1));
			viewProfileAccessItemDto.getProfileAccessItemsFunctions().add(profileAccessItemFunction);

			viewProfileAccessItemSetDto.setViewProfileAccessItems(new ArrayList<ViewProfileAccessItemDto>(1));
			viewProfileAccessItemSetDto.getViewProfileAccessItems().add(viewProfileAccessItemDto);
		}

		Collection<ViewProfileAccessItemSetDto> viewProfileAccessItemSets = this.dataGestor.findObjects(viewProfileAccessItemSetDto);
		// Without the tree, each module instead gets countViewProfileAccessItems filled from its
		// viewProfileAccessItems relation.
		if(!loadAll){
			this.dataGestor.addChildrenCount(viewProfileAccessItemSets, new ViewProfileAccessItemDto(),
					"countViewProfileAccessItems", "viewProfileAccessItems");
		}
		return viewProfileAccessItemSets;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findViewProfileAccessItems(ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId)
	 *
	 * @param viewProfileAccessItemSetId
	 *
	 * @return Collection<ViewProfileAccessItemDto>
	 *
	 * @throws IllegalArgumentException
	 */
	public Collection<ViewProfileAccessItemDto> findViewProfileAccessItems(ViewProfileAccessItemSetDtoId viewProfileAccessItemSetId) {
		// Shortcut without the function tree: returns items with a count of active profile
		// functions.
		return findViewProfileAccessItems(viewProfileAccessItemSetId, false);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findViewProfileAccessItems(ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId, java.lang.Boolean)
	 *
	 * @param viewProfileAccessItemSetId
	 * @param loadAll
	 *
	 * @return Collection<ViewProfileAccessItemDto>
	 *
	 * @throws IllegalArgumentException
	 */
	public Collection<ViewProfileAccessItemDto> findViewProfileAccessItems(ViewProfileAccessItemSetDtoId viewProfileAccessItemSetId,
			Boolean loadAll) {
		// Five key parts are required, because the set template below matches by module id as well
		// as by company, system and profile.
		if (!(viewProfileAccessItemSetId != null && viewProfileAccessItemSetId.getCompanyId() != null &&
				viewProfileAccessItemSetId.getSystemId() != null && viewProfileAccessItemSetId.getProfileId() != null &&
				viewProfileAccessItemSetId.getAccessItemSetId() != null)) {
			throw new IllegalArgumentException(" El codigo de compania, codigo de sistema , el codigo de perfil y el codigo del modulo son requeridos para la consulta");
		}


		// The module id goes on the item itself, not on its composite id. The item's own
		// accessItemId is left blank so that every item of the module matches.
		ViewProfileAccessItemDto viewProfileAccessItemDto = new ViewProfileAccessItemDto();
		viewProfileAccessItemDto.getId().setCompanyId(viewProfileAccessItemSetId.getCompanyId());
		viewProfileAccessItemDto.getId().setSystemId(viewProfileAccessItemSetId.getSystemId());
		viewProfileAccessItemDto.getId().setProfileId(viewProfileAccessItemSetId.getProfileId());
		viewProfileAccessItemDto.setAccessItemSetId(viewProfileAccessItemSetId.getAccessItemSetId());

		if(loadAll){
			ProfileAccessItemFunctionDto profileAccessItemFunction = new ProfileAccessItemFunctionDto();
			profileAccessItemFunction.setAccessItemFunctionDto(new AccessItemFunctionDto());
			profileAccessItemFunction.addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("status", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));
			profileAccessItemFunction.getAccessItemFunctionDto().addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));

			viewProfileAccessItemDto.setProfileAccessItemsFunctions(new ArrayList<ProfileAccessItemFunctionDto>(1));
			viewProfileAccessItemDto.getProfileAccessItemsFunctions().add(profileAccessItemFunction);
		}

		Collection<ViewProfileAccessItemDto> viewProfileAccessItems = this.dataGestor.findObjects(viewProfileAccessItemDto);

		// The count template sets status true, so countProfileAccessItemFunctions counts only
		// active function links. Inactive ones are not included.
		if(!loadAll){
			ProfileAccessItemFunctionDto profileAccessItemFunction = new ProfileAccessItemFunctionDto();
			profileAccessItemFunction.setStatus(true);
			this.dataGestor.addChildrenCount(viewProfileAccessItems, profileAccessItemFunction,
					"countProfileAccessItemFunctions", "profileAccessItemsFunctions");
		}

		return viewProfileAccessItems;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findProfileAccessItemFunctions(ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDtoId)
	 *
	 * @param profileAccessItemId
	 *
	 * @return Collection<ProfileAccessItemFunctionDto>
	 *
	 * @throws IllegalArgumentException
	 */
	public Collection<ProfileAccessItemFunctionDto> findProfileAccessItemFunctions(ViewProfileAccessItemDtoId profileAccessItemId) {
		// All four id parts of the item are required, so only one item's functions are returned.
		if (!(profileAccessItemId != null && profileAccessItemId.getCompanyId() != null &&
				profileAccessItemId.getSystemId() != null && profileAccessItemId.getProfileId() != null &&
				profileAccessItemId.getAccessItemId() != null)) {
			throw new IllegalArgumentException(" El codigo de compania, codigo de sistema , el codigo de perfil y el codigo del opcion son requeridos para la consulta");
		}

		ProfileAccessItemFunctionDto profileAccessItemFunction = new ProfileAccessItemFunctionDto();
		profileAccessItemFunction.getId().setCompanyId(profileAccessItemId.getCompanyId());
		profileAccessItemFunction.getId().setSystemId(profileAccessItemId.getSystemId());
		profileAccessItemFunction.getId().setProfileId(profileAccessItemId.getProfileId());
		profileAccessItemFunction.getId().setAccessItemId(profileAccessItemId.getAccessItemId());
		profileAccessItemFunction.setAccessItemFunctionDto(new AccessItemFunctionDto());

		// Both flags filter: the profile's link to the function must be active, and so must the
		// catalog function it points to.
		profileAccessItemFunction.setStatus(true);
		profileAccessItemFunction.getAccessItemFunctionDto().setAccessItemFunStatus(true);

		return this.dataGestor.findObjects(profileAccessItemFunction);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#createProfile(ec.com.kruger.utilitario.dao.commons.dto.BaseVO)
	 *
	 * @param profileVO
	 *
	 * @return void
	 *
	 * @throws FrameworkException
	 */
	public void createProfile(BaseVO<ProfileDto> profileVO) {
		// The cast assumes the caller passes a ProfileVO, since companyId is read from it. Any
		// other BaseVO fails here with ClassCastException before anything is written.
		ProfileVO profileVOFinal = (ProfileVO) profileVO;
		Integer companyId = profileVOFinal.getCompanyId();
		String userId = profileVOFinal.getBaseDTO().getUserId();

		// The requested systems are taken aside before the profile row is created, and each is
		// then created explicitly below. The object passed in is replaced by the stored row from
		// createProfileCompanySystem, so only its system id and module sets are used.
		Collection<ProfileCompanySystemDto> profileCompanySystemDtos =
				profileVO.getBaseDTO().getProfileCompanySystems();
		profileVO.getBaseDTO().setProfileCompanySystems(null);  // Se crea perfil sin sistemas asociados

		// A new profile always starts active. Both type fields are checked before the create call,
		// so a rejected profile leaves no rows behind.
		profileVO.getBaseDTO().setProfileStatus(true);
		if(profileVO.getBaseDTO().getProfileTypeValue() == null){
			throw new FrameworkException("El perfil a crear no tiene un tipo.");
		}
		if(profileVO.getBaseDTO().getProfileTypeCode() == null){
			throw new FrameworkException("El perfil a crear no tiene el c\ufffddigo del tipo.");
		}
		this.dataGestor.create(profileVO.getBaseDTO());

		// Se crea sistemas de un perfil

		String profileId = profileVO.getBaseDTO().getId().getProfileId();
		if (CollectionUtils.isNotEmpty(profileCompanySystemDtos)) {
			for (ProfileCompanySystemDto profileCompanySystemCreate : profileCompanySystemDtos) {

				Collection<ViewProfileAccessItemSetDto> viewProfileAccessItemSetDtos = profileCompanySystemCreate.getViewProfileAccessItemSets();
				String systemId = profileCompanySystemCreate.getId().getSystemId();
				profileCompanySystemCreate = createProfileCompanySystem(companyId, profileId, systemId, userId);

				if (CollectionUtils.isNotEmpty(viewProfileAccessItemSetDtos)) {
					for (ViewProfileAccessItemSetDto viewProfileAccessItemSetDto : viewProfileAccessItemSetDtos) {

						Collection<ViewProfileAccessItemDto> viewProfileAccessItemDtos = viewProfileAccessItemSetDto.getViewProfileAccessItems();
						viewProfileAccessItemSetDto.setViewProfileAccessItems(null);
						if (CollectionUtils.isNotEmpty(viewProfileAccessItemDtos)) {
							for (ViewProfileAccessItemDto viewProfileAccessItem : viewProfileAccessItemDtos) {

								// Each chosen item is written with the new profile as its own
								// delegator. It is delegable exactly when the item lists at least
								// one delegate profile.
								String accessItemId = viewProfileAccessItem.getId().getAccessItemId();
								String profileDelegatorId = profileId;
								Boolean delegable = false;
								if (CollectionUtils.isNotEmpty(viewProfileAccessItem.getDelegateProfiles())) {
									delegable = true;
								}

								ProfileAccessItemDto profileAccessItemDto = createProfileAccesItem(companyId, profileId, systemId, accessItemId, profileDelegatorId, delegable, viewProfileAccessItem.getIsOptional(), userId);
								if (CollectionUtils.isNotEmpty(viewProfileAccessItem .getDelegateProfiles())) {
									// For each delegate profile, the system link and the item
									// grant are created only if findUnique finds none. The status
									// is not in those templates, so an inactive row also counts as
									// present. Delegate grants are written as not delegable and
									// not optional, with this profile as delegator.
									for (ProfileDto profileDelegate : viewProfileAccessItem.getDelegateProfiles()) {
										//Crear perfil sistemas para delegados
										ProfileCompanySystemDto profileCompanySystemDto = findProfileCompanySystem(companyId, profileDelegate.getId().getProfileId(), systemId);
										if (profileCompanySystemDto == null) {
											profileCompanySystemDto = createProfileCompanySystem(companyId, profileDelegate.getId().getProfileId(), systemId, userId);
										}
										ProfileAccessItemDto profileAccessItemDtoSearch = findProfileAccesItem(companyId, profileDelegate.getId().getProfileId(), systemId, accessItemId);
										if (profileAccessItemDtoSearch == null) {
											createProfileAccesItem(companyId, profileDelegate.getId().getProfileId(), systemId, accessItemId, profileDelegatorId,false, false, userId);
										}
									}
								}

								// Se procede a asignar las funciones de la opcion
								Collection<ProfileAccessItemFunctionDto> profileAccessItemFunctionDtos = viewProfileAccessItem.getProfileAccessItemsFunctions();
								viewProfileAccessItem.setViewProfileAccessItemSetDto(null);
								if (CollectionUtils.isNotEmpty(profileAccessItemFunctionDtos)) {
									// Every requested function is completed with the full key
									// (company, profile, item, catalog function id), set active,
									// and given the owning item's optional flag before it is
									// created. For this to work, each function DTO must carry its
									// accessItemFunctionDto with an id.
									for (ProfileAccessItemFunctionDto profileAccessItemFunctionDto : profileAccessItemFunctionDtos) {

										profileAccessItemFunctionDto.setStatus(true);
										profileAccessItemFunctionDto.setUserId(userId);

										profileAccessItemFunctionDto.getId().setSystemId(viewProfileAccessItem.getId().getSystemId());
										profileAccessItemFunctionDto.getId().setCompanyId(companyId);
										profileAccessItemFunctionDto.getId().setProfileId(profileId);
										profileAccessItemFunctionDto.getId().setAccessItemId(viewProfileAccessItem.getId().getAccessItemId());
										profileAccessItemFunctionDto.getId().setAccessItemFunId(profileAccessItemFunctionDto.getAccessItemFunctionDto().getId().getAccessItemFunId());

										profileAccessItemFunctionDto.setIsOptional(profileAccessItemDto.getIsOptional());
										this.dataGestor.create(profileAccessItemFunctionDto);
									}
								}
								// After its own functions, the item's subtree in
								// lstViewProfileAccessItem is written by the recursive helper, so
								// nested options get the same grants and delegations.
								createProfileAccessItemChild(viewProfileAccessItem, userId, companyId, profileId, systemId);
							}
						}
					}
				}
			}
		}
	}

    /**
     * Depth-first copy of createProfile's per-item body for child items. It creates the grant, the
     * delegate links and the functions for each child, then recurses into that child's own
     * lstViewProfileAccessItem. The recursion stops where that list is null or empty. Every level
     * reuses the company, profile and system of the top call.
     */
    private void createProfileAccessItemChild(ViewProfileAccessItemDto viewProfileAccessItemParent, String userId, Integer companyId, String profileId, String systemId) {
        Collection<ViewProfileAccessItemDto> viewProfileAccessItemChildCol=viewProfileAccessItemParent.getLstViewProfileAccessItem();
        if (CollectionUtils.isNotEmpty(viewProfileAccessItemChildCol)) {
            for (ViewProfileAccessItemDto viewProfileAccessItem : viewProfileAccessItemChildCol) {
                String accessItemId = viewProfileAccessItem.getId().getAccessItemId();
                String profileDelegatorId = profileId;
                Boolean delegable = false;
                if (CollectionUtils.isNotEmpty(viewProfileAccessItem.getDelegateProfiles())) {
                    delegable = true;
                }

                // For children, each own id supplies only the access item. Company, profile and
                // system always come from the parameters.
                ProfileAccessItemDto profileAccessItemDto = createProfileAccesItem(companyId, profileId, systemId, accessItemId, profileDelegatorId, delegable, viewProfileAccessItem.getIsOptional(), userId);
                if (CollectionUtils.isNotEmpty(viewProfileAccessItem .getDelegateProfiles())) {
                    for (ProfileDto profileDelegate : viewProfileAccessItem.getDelegateProfiles()) {
                        //Crear perfil sistemas para delegados
                        ProfileCompanySystemDto profileCompanySystemDto = findProfileCompanySystem(companyId, profileDelegate.getId().getProfileId(), systemId);
                        if (profileCompanySystemDto == null) {
                            profileCompanySystemDto = createProfileCompanySystem(companyId, profileDelegate.getId().getProfileId(), systemId, userId);
                        }
                        ProfileAccessItemDto profileAccessItemDtoSearch = findProfileAccesItem(companyId, profileDelegate.getId().getProfileId(), systemId, accessItemId);
                        if (profileAccessItemDtoSearch == null) {
                            createProfileAccesItem(companyId, profileDelegate.getId().getProfileId(), systemId,accessItemId, profileDelegatorId,false, false, userId);
                        }
                    }
                }

                // Se procede a asignar las funciones de la opcion
                Collection<ProfileAccessItemFunctionDto> profileAccessItemFunctionDtos = viewProfileAccessItem.getProfileAccessItemsFunctions();
                viewProfileAccessItem.setViewProfileAccessItemSetDto(null);
                if (CollectionUtils.isNotEmpty(profileAccessItemFunctionDtos)) {
                    for (ProfileAccessItemFunctionDto profileAccessItemFunctionDto : profileAccessItemFunctionDtos) {
                        profileAccessItemFunctionDto.setStatus(true);
                        profileAccessItemFunctionDto.setUserId(userId);

                        profileAccessItemFunctionDto.getId().setSystemId(viewProfileAccessItem.getId().getSystemId());
                        profileAccessItemFunctionDto.getId().setCompanyId(companyId);
                        profileAccessItemFunctionDto.getId().setProfileId(profileId);
                        profileAccessItemFunctionDto.getId().setAccessItemId(viewProfileAccessItem.getId().getAccessItemId());
                        profileAccessItemFunctionDto.getId().setAccessItemFunId(profileAccessItemFunctionDto.getAccessItemFunctionDto().getId().getAccessItemFunId());

                        profileAccessItemFunctionDto.setIsOptional(profileAccessItemDto.getIsOptional());
                        this.dataGestor.create(profileAccessItemFunctionDto);
                    }
                }
                createProfileAccessItemChild(viewProfileAccessItem, userId, companyId, profileId, systemId);
            }
        }
    }

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#createProfileAccesItem(java.lang.Integer, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.Boolean, java.lang.Boolean, java.lang.String)
	 *
	 * @param companyId
	 * @param profileId
	 * @param systemId
	 * @param accessItemId
	 * @param profileDelegatorId
	 * @param delegable
	 * @param optional
	 * @param userId
	 *
	 * @return ProfileAccessItemDto
	 */
	public ProfileAccessItemDto createProfileAccesItem(Integer companyId, String profileId, String systemId,
			String accessItemId, String profileDelegatorId, Boolean delegable, Boolean optional, String userId) {
		// A new active grant row built from the arguments alone. The object passed to create is
		// returned, so callers see whatever create set on it.
		ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
		profileAccessItemDto.getId().setAccessItemId(accessItemId);
		profileAccessItemDto.getId().setCompanyId(companyId);
		profileAccessItemDto.getId().setProfileId(profileId);
		profileAccessItemDto.getId().setSystemId(systemId);
		profileAccessItemDto.setStatus(true);
		profileAccessItemDto.setUserId(userId);
		profileAccessItemDto.setIsDelegable(delegable);
		profileAccessItemDto.setIsOptional(optional);

		// The delegator records which profile handed out this item. createProfile passes the
		// profile itself for its own grants, and the granting profile for delegates.
		profileAccessItemDto.setProfileDelegatorId(profileDelegatorId);

		this.dataGestor.create(profileAccessItemDto);
		return profileAccessItemDto;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#createProfileCompanySystem(java.lang.Integer, java.lang.String, java.lang.String, java.lang.String)
	 *
	 * @param companyId
	 * @param profileId
	 * @param systemId
	 * @param userId
	 *
	 * @return ProfileCompanySystemDto
	 */
	public ProfileCompanySystemDto createProfileCompanySystem(Integer companyId,String profileId, String systemId, String userId) {
		// Always inserts and never checks for an existing row. Callers that may meet one, such as
		// the delegate path in createProfile, call findProfileCompanySystem first.
		ProfileCompanySystemDto profileCompanySystemCreate = new ProfileCompanySystemDto();
		profileCompanySystemCreate.getId().setCompanyId(companyId);
		profileCompanySystemCreate.getId().setProfileId(profileId);
		profileCompanySystemCreate.getId().setSystemId(systemId);
		profileCompanySystemCreate.setProfileCompanySystemStatus(true);
		profileCompanySystemCreate.setUserId(userId);
		this.dataGestor.create(profileCompanySystemCreate);
		return profileCompanySystemCreate;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findProfileCompanySystem(java.lang.Integer, java.lang.String, java.lang.String)
	 *
	 * @param companyId
	 * @param profileId
	 * @param systemId
	 *
	 * @return ProfileCompanySystemDto
	 */
	public ProfileCompanySystemDto findProfileCompanySystem(Integer companyId, String profileId, String systemId) {

		// Each key part is logged so that a failing lookup can be traced.
		LogFramework.getLogger().info("companyId {}",companyId);
		LogFramework.getLogger().info("profileId {}",profileId);
		LogFramework.getLogger().info("systemId {}",systemId);

		// The full key is set and the status is not, so the row is returned whether active or not.
		// A null result means no row exists.
		ProfileCompanySystemDto profileCompanySystemDtoTemplate = new ProfileCompanySystemDto();
		profileCompanySystemDtoTemplate.getId().setCompanyId(companyId);
		profileCompanySystemDtoTemplate.getId().setProfileId(profileId);
		profileCompanySystemDtoTemplate.getId().setSystemId(systemId);
		return this.dataGestor.findUnique(profileCompanySystemDtoTemplate);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findProfileAccesItem(java.lang.Integer, java.lang.String, java.lang.String, java.lang.String)
	 *
	 * @param companyId
	 * @param profileId
	 * @param systemId
	 * @param accessItemId
	 *
	 * @return ProfileAccessItemDto
	 */
	public ProfileAccessItemDto findProfileAccesItem(Integer companyId, String profileId, String systemId, String accessItemId) {

		LogFramework.getLogger().info("companyId {}",companyId);
		LogFramework.getLogger().info("profileId {}",profileId);
		LogFramework.getLogger().info("systemId {}",systemId);
		LogFramework.getLogger().info("accessItemId {}",accessItemId);

		// Full-key lookup with no status filter. createProfile uses it to skip creating a delegate
		// grant that already exists, even an inactive one.
		ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
		profileAccessItemDto.getId().setCompanyId(companyId);
		profileAccessItemDto.getId().setProfileId(profileId);
		profileAccessItemDto.getId().setAccessItemId(accessItemId);
		profileAccessItemDto.getId().setSystemId(systemId);
		return this.dataGestor.findUnique(profileAccessItemDto);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#updateProfile(ec.com.smx.frameworkv2.security.dto.ProfileDto, ec.com.smx.frameworkv2.security.dto.ProfileDto)
	 *
	 * @param previousProfileDto
	 * @param currentProfileDto
	 *
	 * @return void
	 *
	 * @throws IllegalArgumentException
	 */
	public void updateProfile(ProfileDto previousProfileDto, ProfileDto currentProfileDto) {

		//* Desactiva los perfiles desactivados por el usuario en el nuevo arbol
		revocarPerfilesDesactivados(previousProfileDto, currentProfileDto);

		//* Inserta los tag pad del nuevo arbol
		if (currentProfileDto.getHasProfileCompanySystems()) {

			// revocarPerfilesDesactivados must run before this block. It calls setExists(true) on
			// the current entries it found in the previous tree, and every loop below skips entries
			// with that mark. Unmarked entries are looked up by id and then either created or reactivated.
			Collection<ProfileCompanySystemDto> profileCompanySystems = currentProfileDto.getProfileCompanySystems();
			// Actualizar el perfil sin sus sistemas
			currentProfileDto.setProfileCompanySystems(null);
			// The profile row is saved with its system list set to null. The object is then
			// detached and the list put back, so the loop below is the only place that writes
			// systems, items and functions.
			this.dataGestor.update(currentProfileDto);
			// Desvincular el perfil para actualizar manualmente ProfileCompanySystemDto y sus hijos
			this.dataGestor.detach(currentProfileDto);
			currentProfileDto.setProfileCompanySystems(profileCompanySystems);

			// Only entries without the exists mark from revocarPerfilesDesactivados are written.
			// Each is looked up by id: missing rows are created active, and found rows, possibly
			// inactive, are set active again with the current audit user.
			for (ProfileCompanySystemDto profileCompanySystemDto : profileCompanySystems) {

				if (!profileCompanySystemDto.isExists()) {
					ProfileCompanySystemDto previousProfileCompanySystemDto =
							this.dataGestor.findById(ProfileCompanySystemDto.class,
									profileCompanySystemDto.getId());
					if (previousProfileCompanySystemDto == null) {
						profileCompanySystemDto.setProfileCompanySystemStatus(true);
						profileCompanySystemDto.setUserId(currentProfileDto.getUserId());
						this.dataGestor.create(profileCompanySystemDto);
					} else {
						previousProfileCompanySystemDto.setProfileCompanySystemStatus(true);
						previousProfileCompanySystemDto.setUserId(currentProfileDto.getUserId());
						this.dataGestor.update(previousProfileCompanySystemDto);
					}
				}

				// Item and function nodes are walked even under a system marked existing, since a
				// kept system can still gain new items or functions.
				if (profileCompanySystemDto.getHasViewProfileAccessItemSets()) {
					for (ViewProfileAccessItemSetDto viewProfileAccessItemSetDto : profileCompanySystemDto.getViewProfileAccessItemSets()) {

						if (viewProfileAccessItemSetDto.getHasViewProfileAccessItems()) {
							for (ViewProfileAccessItemDto viewProfileAccessItem : viewProfileAccessItemSetDto.getViewProfileAccessItems()) {

								if (!viewProfileAccessItem.isExists()) {
									ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
									profileAccessItemDto.getId().setAccessItemId(viewProfileAccessItem.getId().getAccessItemId());
									profileAccessItemDto.getId().setCompanyId(viewProfileAccessItem.getId().getCompanyId());
									profileAccessItemDto.getId().setProfileId(viewProfileAccessItem.getId().getProfileId());
									profileAccessItemDto.getId().setSystemId(viewProfileAccessItem.getId().getSystemId());
									
									// The key is copied from the view item, and all four parts
									// must be present before findById. Otherwise the lookup and
									// insert would use a partial key.
									if (profileAccessItemDto.getId().getAccessItemId() == null ||
											profileAccessItemDto.getId().getCompanyId() == null ||
											profileAccessItemDto.getId().getProfileId() == null ||
											profileAccessItemDto.getId().getSystemId() == null){
										throw new IllegalArgumentException(" El codigo de compania, codigo " +
												"de sistema, el codigo de perfil y el codigo de opcion son " +
												"requeridos para la creacion de las opciones del perfil");
									}
									ProfileAccessItemDto previousProfileAccessItemDto =
											this.dataGestor.findById(
													ProfileAccessItemDto.class,
													profileAccessItemDto.getId());
									// A stored row is reused so its other columns survive. Status,
									// user and both flags are then overwritten from the view item.
									if (previousProfileAccessItemDto != null) {
										profileAccessItemDto = previousProfileAccessItemDto;
									}
									profileAccessItemDto.setStatus(true);
									profileAccessItemDto.setUserId(currentProfileDto.getUserId());
									profileAccessItemDto.setIsDelegable(viewProfileAccessItem.getIsDelegable());
									profileAccessItemDto.setIsOptional(viewProfileAccessItem.getIsOptional());
									// The delegator is set only on a new row, to the profile
									// itself. An existing row keeps the delegator it already had.
									if (previousProfileAccessItemDto == null) {
										profileAccessItemDto.setProfileDelegatorId(profileAccessItemDto.getId().getProfileId());
										this.dataGestor.create(profileAccessItemDto);
									} else {
										this.dataGestor.update(profileAccessItemDto);
									}
								}

								if (viewProfileAccessItem.getHasProfileAccessItemsFunctions()) {
									for (ProfileAccessItemFunctionDto profileAccessItemFunctionDto : viewProfileAccessItem.getProfileAccessItemsFunctions()) {

										// Functions not marked existing follow the same pattern:
										// reuse the stored row if findById finds one, activate it,
										// and create or update it. A new function DTO must already
										// carry its complete id.
										if (!profileAccessItemFunctionDto.isExists()) {
											ProfileAccessItemFunctionDto previousProfileAccessItemFunctionDto =
													this.dataGestor.findById(
															ProfileAccessItemFunctionDto.class,
															profileAccessItemFunctionDto.getId());
											if (previousProfileAccessItemFunctionDto != null) {
												profileAccessItemFunctionDto = previousProfileAccessItemFunctionDto;
											}
											profileAccessItemFunctionDto.setStatus(true);
											profileAccessItemFunctionDto.setUserId(currentProfileDto.getUserId());
											if (previousProfileAccessItemFunctionDto == null) {
												this.dataGestor.create(profileAccessItemFunctionDto);
											} else {
												this.dataGestor.update(profileAccessItemFunctionDto);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// A profile sent without systems is saved as is. Its system rows are left to the
			// deactivation pass already run above.
			this.dataGestor.update(currentProfileDto);
		}
	}

	/**
	 * Permite revocar el tag pad removido por el new arbol
	 * 
	 * @param previousProfileDto El perfil DTO con el tag padre removido
	 * @param currentProfileDto El perfil DTO con el tag padre a revocar
	 */
	private void revocarPerfilesDesactivados(ProfileDto previousProfileDto,
			ProfileDto currentProfileDto) {

		// Walks the previous tree and compares it node by node with the current tree, matching by
		// id through EqualsCompositePredicate. Previous nodes with no match are set inactive.
		// Matched current nodes get setExists(true), so updateProfile skips them. Current nodes
		// with no previous counterpart stay unmarked, and are created or reactivated later.
		if (previousProfileDto.getHasProfileCompanySystems()) {

			for (ProfileCompanySystemDto profileCompanySystemPrevious : previousProfileDto.getProfileCompanySystems()) {

				ProfileCompanySystemDto profileCompanySystemCurrent = null;
				if (currentProfileDto.getHasProfileCompanySystems()) {
					profileCompanySystemCurrent = (ProfileCompanySystemDto) CollectionUtils.find(
							currentProfileDto.getProfileCompanySystems(),
							new EqualsCompositePredicate(profileCompanySystemPrevious, new String[]{"id"}));
				}

				// The previous system is switched off in two cases: it is missing from the current
				// tree, or its current copy has status false. A current copy is marked as existing,
				// so updateProfile neither creates nor reactivates it.
				if (profileCompanySystemCurrent == null ||
						!profileCompanySystemCurrent.getProfileCompanySystemStatus()) {
					// Desactiva el tag pad
					// El tag pad a eliminar esta en el arbol previo salvado
					profileCompanySystemPrevious.setUserId(currentProfileDto.getUserId());
					profileCompanySystemPrevious.setProfileCompanySystemStatus(false);
					this.dataGestor.update(profileCompanySystemPrevious);
				}
				if (profileCompanySystemCurrent != null) {
					// El tag padre no requiere eliminarse
					// sin embargo puede tener tags hijos a eliminar
					profileCompanySystemCurrent.setExists(true);
				}

				if (profileCompanySystemPrevious.getHasViewProfileAccessItemSets()) {

					// Se procede a desactivar las opciones requeridas

					for (ViewProfileAccessItemSetDto viewProfileAccessItemSetDto : profileCompanySystemPrevious.getViewProfileAccessItemSets()) {

						// A module is looked up in the current tree only when its system was
						// matched. When the system is gone, every item and function under it
						// counts as missing and is deactivated.
						ViewProfileAccessItemSetDto viewProfileAccessItemSetCurrent = null;
						if (profileCompanySystemCurrent != null) {
							viewProfileAccessItemSetCurrent =
									(ViewProfileAccessItemSetDto) CollectionUtils.find(profileCompanySystemCurrent.getViewProfileAccessItemSets(),
											new EqualsCompositePredicate(viewProfileAccessItemSetDto, new String[]{"id"}));
						}

						if (viewProfileAccessItemSetDto.getHasViewProfileAccessItems()) {
							for (ViewProfileAccessItemDto viewProfileAccessItem : viewProfileAccessItemSetDto.getViewProfileAccessItems()) {

								ViewProfileAccessItemDto viewProfileAccessItemCurrent = null;
								if (viewProfileAccessItemSetCurrent != null) {
									viewProfileAccessItemCurrent = (ViewProfileAccessItemDto) CollectionUtils.find(viewProfileAccessItemSetCurrent.getViewProfileAccessItems(),
											new EqualsCompositePredicate(viewProfileAccessItem, new String[]{"id"}));
								}

								// Deactivation uses a new DTO holding only the key, user and
								// status false, passed to dynamicUpdate rather than a loaded row.
								// The key check below guards that update against incomplete ids.
								if (viewProfileAccessItemCurrent == null) {
									// Se desactivan opciones asignadas
									ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
									profileAccessItemDto.getId().setAccessItemId(
											viewProfileAccessItem.getId().getAccessItemId());
									profileAccessItemDto.getId().setCompanyId(
											viewProfileAccessItem.getId().getCompanyId());
									profileAccessItemDto.getId().setProfileId(
											viewProfileAccessItem.getId().getProfileId());
									profileAccessItemDto.getId().setSystemId(
											viewProfileAccessItem.getId().getSystemId());
									
									if (profileAccessItemDto.getId().getAccessItemId() == null||
											profileAccessItemDto.getId().getCompanyId() == null ||
											profileAccessItemDto.getId().getProfileId() == null ||
											profileAccessItemDto.getId().getSystemId() == null){
										throw new IllegalArgumentException(" El codigo de compania, codigo de " +
												"sistema, el codigo de perfil y el codigo de opcion son requeridos " +
												"para la inactivacion de las opciones del perfil");
									}
									profileAccessItemDto.setUserId(currentProfileDto.getUserId());
									profileAccessItemDto.setStatus(false);
									this.dataGestor.dynamicUpdate(profileAccessItemDto);
								} else {
									viewProfileAccessItemCurrent.setExists(true);
								}

								// Functions are compared only under a matched item. If the item
								// itself was removed, all its functions are set inactive. The
								// previous function object is updated directly, so any other
								// fields it carries are written too.
								if (viewProfileAccessItem.getHasProfileAccessItemsFunctions()) {
									for (ProfileAccessItemFunctionDto profileAccessItemFunctionDto : viewProfileAccessItem.getProfileAccessItemsFunctions()) {

										ProfileAccessItemFunctionDto profileAccessItemFunctionCurrent = null;
										if (viewProfileAccessItemCurrent != null) {
											profileAccessItemFunctionCurrent = (ProfileAccessItemFunctionDto) CollectionUtils.find(viewProfileAccessItemCurrent.getProfileAccessItemsFunctions(),
													new EqualsCompositePredicate(profileAccessItemFunctionDto, new String[]{"id"}));
										}

										if (profileAccessItemFunctionCurrent == null) {
											// Se desactivan funciones asignadas
											profileAccessItemFunctionDto.setUserId(currentProfileDto.getUserId());
											profileAccessItemFunctionDto.setStatus(false);
											this.dataGestor.update(profileAccessItemFunctionDto);
										} else {
											profileAccessItemFunctionCurrent.setExists(true);
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findDelegateProfiles(ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDtoId)
	 *
	 * @param viewProfileAccessItemDtoId
	 *
	 * @return Collection<ProfileDto>
	 */
	public Collection<ProfileDto> findDelegateProfiles(final ViewProfileAccessItemDtoId viewProfileAccessItemDtoId) {

		// The search uses a criteria restriction: profile ids are taken from a subquery on the
		// access item view. It matches rows for the same company, system and item, delegated by
		// the given profile, and excludes the given profile itself.
		ProfileDto profileDto = new ProfileDto();
		profileDto.setCriteriaRestrictions(new ArrayList<CriteriaRestriction>(1));

		CriteriaRestriction criteriaRestriction = new CriteriaRestriction() {
			@Override
			public Criterion getCriteriaRestriction() {

				DetachedCriteria criteriaProfileId
						= DetachedCriteria.forClass(ViewProfileAccessItemDto.class);
				criteriaProfileId.add(
						Restrictions.eq("id.companyId", viewProfileAccessItemDtoId.getCompanyId()));
				criteriaProfileId.add(
						Restrictions.eq("id.systemId", viewProfileAccessItemDtoId.getSystemId()));
				criteriaProfileId.add(
						Restrictions.not(Restrictions.eq("id.profileId", viewProfileAccessItemDtoId.getProfileId())));
				criteriaProfileId.add(
						Restrictions.eq("id.accessItemId", viewProfileAccessItemDtoId.getAccessItemId()));
				criteriaProfileId.add(
						Restrictions.eq("profileDelegatorId", viewProfileAccessItemDtoId.getProfileId()));
				criteriaProfileId.setProjection(
						Projections.property("id.profileId"));
				return Subqueries.propertyIn("id.profileId", criteriaProfileId);
			}
		};
		profileDto.getCriteriaRestrictions().add(criteriaRestriction);

		// Every profile returned is marked existing, so a later save can tell stored delegates
		// from ones added in the screen.
		Collection<ProfileDto> profileCol =
					this.dataGestor.findObjects(profileDto);

		if (CollectionUtils.isNotEmpty(profileCol)) {
			for (ProfileDto profileDto2 : profileCol) { 
				profileDto2.setExists(true);
			}
		}
		return profileCol;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findDelegableProfiles(java.lang.String, java.util.Collection)
	 *
	 * @param profileDelegatorParentId
	 * @param delegateProfiles
	 *
	 * @return Collection<ProfileDto>
	 */
	public Collection<ProfileDto> findDelegableProfiles(String profileDelegatorParentId, Collection<ProfileDto> delegateProfiles) {

		// Candidates are active profiles sorted by name. With a null parent id, only profiles
		// whose profileParentId is null are returned. Otherwise only direct children of that
		// parent are returned.
		ProfileDto profileDto = new ProfileDto();
		profileDto.setProfileStatus(true);
		profileDto.setOrderByField(OrderBy.orderAsc("profileName"));

		if (profileDelegatorParentId == null) {
			profileDto.setCriteriaSearch(new CriteriaSearch());
			profileDto.getCriteriaSearch().addCriteriaSearchParameter(
					new CriteriaSearchParameter("profileParentId", ComparatorTypeEnum.IS_NULL));
		} else {
			profileDto.setProfileParentId(profileDelegatorParentId);
		}

		Collection<ProfileDto> delegableProfiles =
					this.dataGestor.findObjects(profileDto);

		// countSubProfiles is filled from the subProfiles relation, counting only active
		// sub-profiles, so a screen can tell which candidates can be expanded.
		ProfileDto subProfileDto = new ProfileDto();
		subProfileDto.setProfileStatus(true);

		this.dataGestor.addChildrenCount(
				delegableProfiles,
				subProfileDto,
				"countSubProfiles",
				"subProfiles");

		// Profiles already delegated are removed from the candidate list by matching id.profileId.
		// Delegates that are not among the candidates are ignored.
		if (CollectionUtils.isNotEmpty(delegateProfiles)) {
			for (ProfileDto delegateProfile : delegateProfiles) {

				ProfileDto delegableProfile =
						(ProfileDto) CollectionUtils.find(delegableProfiles,
								new BeanPropertyValueEqualsPredicate("id.profileId",
										delegateProfile.getId().getProfileId()));

				if (delegableProfile != null) {
					delegableProfiles.remove(delegableProfile);
				}
			}
		}
		return delegableProfiles;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findAssignedAvailableSystems(java.lang.Integer, ec.com.smx.frameworkv2.security.dto.ProfileDtoId)
	 *
	 * @param companyId
	 * @param profileId
	 *
	 * @return Collection<ViewSystemDto>
	 */
	public Collection<ViewSystemDto> findAssignedAvailableSystems(Integer companyId, ProfileDtoId profileId) {
		// Pure delegation; the DAO decides how assigned and available systems are marked.
		return this.profileDAO.findAssignedAvailableSystems(companyId, profileId);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findAssignedAvailableModules(ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId)
	 *
	 * @param profileCompanySystemId
	 *
	 * @return Collection<ViewAccessItemSetDto>
	 */
	public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId profileCompanySystemId) {
		// Shortcut that takes the DAO path and builds no item tree.
		return findAssignedAvailableModules(profileCompanySystemId, false);
	}
	
	   /**
	    * True when at least one of the set's items has its assigned flag false. The flag is set by
	    * the module loop in findAssignedAvailableModules, so this must run after that loop. A null
	    * item list gives false.
	    */
	   public void tieneOpcionesPadreDisponibles(AccessItemSetDto accessItemSet,ViewAccessItemSetDto viewAccessItemSetDto)
	    {
	        Boolean blnHijosDisponibles = false; 
	        
	                if(accessItemSet.getAccessItems()!=null)
	                {
	                    for(AccessItemDto accessItemDTO : accessItemSet.getAccessItems())
	                    {
	                        if(!accessItemDTO.isAssigned())
	                        {
	                            blnHijosDisponibles = true;
	                            break;
	                        }
	                
	                    }        
	                }
	        
	        viewAccessItemSetDto.setHasAvailableChildren(blnHijosDisponibles);
	    }
	   
	   /**
	    * Mirror of the previous check: true as soon as one of the set's items has its assigned
	    * flag true, and false for a null list.
	    */
	   public void tieneOpcionesPadreAsignadas(AccessItemSetDto accessItemSet,ViewAccessItemSetDto viewAccessItemSetDto)
	    {
	        Boolean blnHijosAsignados = false; 
	        
	                if(accessItemSet.getAccessItems()!=null)
	                {
	                    for(AccessItemDto accessItemDTO : accessItemSet.getAccessItems())
	                    {
	                        if(accessItemDTO.isAssigned())
	                        {
	                            blnHijosAsignados = true;
	                            break;
	                        }
	                
	                    }        
	                }
	        
	        viewAccessItemSetDto.setHasAssignedChildren(blnHijosAsignados);
	    }
	   
	   
	   /**
	    * Child nodes are checked first and functions only if no child is free. For example, with
	    * every child assigned and one of three functions unassigned, the result is true. Null
	    * lists are skipped, and an item with neither gives false.
	    */
	   public void tieneOpcionesHijasFuncionalidadesDisponibles(AccessItemDto accessItem,
	               ViewAccessItemDto viewAccessItemDto)
	    {
	        Boolean blnHijosDisponibles = false;
	        
	                if(viewAccessItemDto.getLstNodeAccessItemDto()!=null)
	                {
	                    for(ViewAccessItemDto viewAccessItemSonDto : viewAccessItemDto.getLstNodeAccessItemDto())
	                    {
	                        if(!viewAccessItemSonDto.getIsAssigned())
	                        {
	                            blnHijosDisponibles = true;
	                            break;
	                        }
	                
	                    }        
	                }
	        
	        if(!blnHijosDisponibles && viewAccessItemDto.getFunctions()!=null)
	        {
	                    for(ViewAccessItemFunctionDto viewAccessItemFunctionDto : viewAccessItemDto.getFunctions())
	                    {
	                        if(!viewAccessItemFunctionDto.getIsAssigned())
	                        {
	                            blnHijosDisponibles = true;
	                            break;
	                        }
	                
	                    }     
	        }
	        
	        viewAccessItemDto.setHasAvailableChildren(blnHijosDisponibles);
	    }
	   
	   /**
	    * Same order as the previous check, looking for any assigned child node, else any assigned
	    * function. For example, with no assigned child but one assigned function, the result is
	    * true.
	    */
	   public void tieneOpcionesHijasFuncionalidadesAsignadas(AccessItemDto accessItem,
               ViewAccessItemDto viewAccessItemDto)
	    {
	        Boolean blnHijosAsignados = false;
	        
	                if(viewAccessItemDto.getLstNodeAccessItemDto()!=null)
	                {
	                    for(ViewAccessItemDto viewAccessItemSonDto : viewAccessItemDto.getLstNodeAccessItemDto())
	                    {
	                        if(viewAccessItemSonDto.getIsAssigned())
	                        {
	                            blnHijosAsignados = true;
	                            break;
	                        }
	                
	                    }        
	                }
	        
	        if(!blnHijosAsignados && viewAccessItemDto.getFunctions()!=null)
	        {
	                    for(ViewAccessItemFunctionDto viewAccessItemFunctionDto : viewAccessItemDto.getFunctions())
	                    {
	                        if(viewAccessItemFunctionDto.getIsAssigned())
	                        {
	                            blnHijosAsignados = true;
	                            break;
	                        }
	                
	                    }     
	        }
	        
	        viewAccessItemDto.setHasAssignedChildren(blnHijosAsignados);
	    }

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findAssignedAvailableModules(ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId, java.lang.Boolean)
	 *
	 * @param profileCompanySystemId
	 * @param loadAll
	 *
	 * @return Collection<ViewAccessItemSetDto>
	 */
	public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId profileCompanySystemId, Boolean loadAll) {

		// Stays null only if neither branch assigns it. In practice the loadAll path always
		// returns a list, which may be empty.
		Collection<ViewAccessItemSetDto> viewAccessItemSets = null;

		// Catalog template: active modules of the system whose codeTypeAccessItemSet is null, with
		// active items and their active functions. The profile's grants are checked one by one
		// below.
		if(loadAll){
			AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
			accessItemFunctionDto.addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));

			AccessItemDto accessItemDto = new AccessItemDto();
			accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>(1));
			accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);
			accessItemDto.setAccessItemStatus(true);
			accessItemDto.setLstNodeAccessItemDto(new ArrayList<AccessItemDto>(1));
			accessItemDto.getLstNodeAccessItemDto().add(accessItemDto);
			
			AccessItemSetDto accessItemSetDto = new AccessItemSetDto();
			accessItemSetDto.getId().setSystemId(profileCompanySystemId.getSystemId());
			accessItemSetDto.setAccessItemSetStatus(true);
			accessItemSetDto.addCriteriaSearchParameter("codeTypeAccessItemSet", ComparatorTypeEnum.IS_NULL);
			accessItemSetDto.setAccessItems(new ArrayList<AccessItemDto>(1));
			accessItemSetDto.getAccessItems().add(accessItemDto);

			Collection<AccessItemSetDto> accessItemSets =
					this.dataGestor.findObjects(accessItemSetDto);

			viewAccessItemSets = new ArrayList<ViewAccessItemSetDto>(accessItemSets.size());

			// Each catalog module becomes a view node that starts unassigned. It turns assigned as
			// soon as one of its top-level items has an active grant for the profile.
			for (AccessItemSetDto accessItemSet : accessItemSets) {
				ViewAccessItemSetDto viewAccessItemSetDto = new ViewAccessItemSetDto();
				viewAccessItemSetDto.getId().setAccessItemSetId(accessItemSet.getId().getAccessItemSetId());
				viewAccessItemSetDto.getId().setSystemId(accessItemSet.getId().getSystemId());
				viewAccessItemSetDto.setAccessItemSetName(accessItemSet.getAccessItemSetName());

				viewAccessItemSetDto.setIsAssigned(false);
				viewAccessItemSetDto.setOptions(new ArrayList<ViewAccessItemDto>(accessItemSet.getAccessItems().size()));

				for (AccessItemDto accessItem : accessItemSet.getAccessItems()) {
					// Items for which SearchDTO.isLoaded reports no parent id are treated as
					// top-level. Items with a parent are reached only through their ancestor's
					// loaded child nodes.
					if(!SearchDTO.isLoaded(accessItem.getAccessItemParentId())){
						ViewAccessItemDto viewAccessItemDto = new ViewAccessItemDto();
						viewAccessItemDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
						viewAccessItemDto.getId().setSystemId(accessItem.getId().getSystemId());
						viewAccessItemDto.setAccessItemName(accessItem.getAccessItemName());

						//Hijos
						cargarOpcionesRecursivasHijas(accessItem);

						// Child subtrees are loaded from storage first, then converted to view
						// nodes. This happens before the availability checks below, so those
						// checks can read the children's isAssigned.
						if(SearchDTO.isLoaded(accessItem.getLstNodeAccessItemDto()) && accessItem.getLstNodeAccessItemDto().size()>0)
						{
							viewAccessItemDto.setLstNodeAccessItemDto(cargarOpcionesHijas(profileCompanySystemId,accessItem));
						}

						// An item counts as assigned when an active grant exists for this company,
						// profile, system and item. The check runs one query per item and one per
						// function, so large catalogs cost many round trips.
						ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
						profileAccessItemDto.setStatus(true);
						profileAccessItemDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
						profileAccessItemDto.getId().setCompanyId(profileCompanySystemId.getCompanyId());
						profileAccessItemDto.getId().setProfileId(profileCompanySystemId.getProfileId());
						profileAccessItemDto.getId().setSystemId(profileCompanySystemId.getSystemId());

						profileAccessItemDto = this.dataGestor.findUnique(profileAccessItemDto);
						viewAccessItemDto.setIsAssigned(profileAccessItemDto != null);
						accessItem.setAssigned(profileAccessItemDto != null);
						// isDelegable first mirrors whether a grant exists, then is overwritten by
						// the grant's own flag when there is one. An unassigned item therefore
						// always shows not delegable.
						viewAccessItemDto.setIsDelegable(profileAccessItemDto != null);

						if (profileAccessItemDto != null) {
							viewAccessItemDto.setIsOptional(profileAccessItemDto.getIsOptional());
							viewAccessItemDto.setIsDelegable(profileAccessItemDto.getIsDelegable());
							viewAccessItemSetDto.setIsAssigned(true);
						}

						// exists mirrors isAssigned on items, functions and modules, so nodes that
						// came from stored grants can be told apart from ones ticked later in the
						// screen.
						viewAccessItemDto.setExists(viewAccessItemDto.getIsAssigned());
						viewAccessItemSetDto.getOptions().add(viewAccessItemDto);

						viewAccessItemDto.setFunctions(new ArrayList<ViewAccessItemFunctionDto>(accessItem.getAccessItemFunctions().size()));

						for (AccessItemFunctionDto accessItemFunction : accessItem.getAccessItemFunctions()) {

							ViewAccessItemFunctionDto viewAccessItemFunction = new ViewAccessItemFunctionDto();
							viewAccessItemFunction.getId().setAccessItemFunId(accessItemFunction.getId().getAccessItemFunId());
							viewAccessItemFunction.getId().setAccessItemId(accessItemFunction.getId().getAccessItemId());
							viewAccessItemFunction.getId().setSystemId(accessItemFunction.getId().getSystemId());

							viewAccessItemFunction.setAccessItemFunctionName(accessItemFunction.getAccessItemFunName());

							ProfileAccessItemFunctionDto profileAccessItemFunctionDto = new ProfileAccessItemFunctionDto();
							profileAccessItemFunctionDto.setStatus(true);
							profileAccessItemFunctionDto.getId().setAccessItemFunId(accessItemFunction.getId().getAccessItemFunId());
							profileAccessItemFunctionDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
							profileAccessItemFunctionDto.getId().setCompanyId(profileCompanySystemId.getCompanyId());
							profileAccessItemFunctionDto.getId().setProfileId(profileCompanySystemId.getProfileId());
							profileAccessItemFunctionDto.getId().setSystemId(profileCompanySystemId.getSystemId());

							profileAccessItemFunctionDto = this.dataGestor.findUnique(profileAccessItemFunctionDto);

							viewAccessItemFunction.setIsAssigned(profileAccessItemFunctionDto != null);
							if (profileAccessItemFunctionDto != null) {
								viewAccessItemFunction.setIsOptional(profileAccessItemFunctionDto.getIsOptional());
							}

							viewAccessItemFunction.setExists(viewAccessItemFunction.getIsAssigned());
							viewAccessItemDto.getFunctions().add(viewAccessItemFunction);
						}

						//Indica si un nodo tiene hijos o funciones sin asignar
						tieneOpcionesHijasFuncionalidadesDisponibles(accessItem, viewAccessItemDto);

						//Indica si un nodo tiene hijos asignados
						tieneOpcionesHijasFuncionalidadesAsignadas(accessItem, viewAccessItemDto);
					}
				}

				// Se determina si el modulo tiene opciones disponibles
				tieneOpcionesPadreDisponibles(accessItemSet, viewAccessItemSetDto);

				// Se determina si el modulo tiene opciones asignadas
				tieneOpcionesPadreAsignadas(accessItemSet, viewAccessItemSetDto);

				// Runs after both availability checks, which use the assigned flags set on the
				// catalog items in the loop above.
				viewAccessItemSetDto.setExists(viewAccessItemSetDto.getIsAssigned());
				viewAccessItemSets.add(viewAccessItemSetDto);
			}
		}else{
			// Without loadAll, the DAO builds the module listing directly, and no per-item queries
			// are made here.
			viewAccessItemSets = this.profileDAO.findAssignedAvailableModules(profileCompanySystemId);
		}

		return viewAccessItemSets;
	}
	   
	   /**
	    * Loads the subtree under accessItem by querying active items of the same system and module
	    * whose parent is this item, each with its active functions. It recurses into each child,
	    * then stores the list on the item. The recursion ends where a query returns nothing, so
	    * one query runs per node.
	    */
	   public void cargarOpcionesRecursivasHijas(AccessItemDto accessItem)
	    {
	    	AccessItemFunctionDto  accessItemFunctionDto  =  new AccessItemFunctionDto();
	    	accessItemFunctionDto.addJoinCriteriaSearchParameter(new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));
	    	
	    	AccessItemDtoId  accessItemDtoId = new  AccessItemDtoId();
	    	accessItemDtoId.setSystemId(accessItem.getId().getSystemId());

	    	AccessItemDto accessItemDto= new AccessItemDto();
	    	accessItemDto.setId(accessItemDtoId);
	    	accessItemDto.setAccessItemSetId(accessItem.getAccessItemSetId());
	    	accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>(1));
			accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);
	    	accessItemDto.setAccessItemStatus(true);
	    	accessItemDto.setAccessItemParentId(accessItem.getId().getAccessItemId());
	    	accessItemDto.setLstNodeAccessItemDto(new ArrayList<AccessItemDto>(1));
			accessItemDto.getLstNodeAccessItemDto().add(accessItemDto);

	        Collection<AccessItemDto> accessItemsLst =
	        		this.dataGestor.findObjects(accessItemDto);
	        
	        // Cargar las opciones recursivas de los hijos
	        if(SearchDTO.isLoaded(accessItemsLst))
	        {
	            // The children's subtrees are filled before the list is attached, so the whole
	            // subtree is in place when this call returns.
	            for(AccessItemDto accessItemSonDto : accessItemsLst)
	            {
	                cargarOpcionesRecursivasHijas(accessItemSonDto);
	            }
	        }
	        
	        accessItem.setLstNodeAccessItemDto(accessItemsLst); 
	    }

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findAssignedAvailableOptions(ec.com.smx.frameworkv2.security.dto.ViewAccessItemSetDto, java.lang.String, java.lang.Integer, java.lang.Boolean)
	 *
	 * @param viewAccessItemSetDto
	 * @param profileId
	 * @param companyId
	 * @param loadAll
	 *
	 * @return Collection<ViewAccessItemDto>
	 */
	public Collection<ViewAccessItemDto> findAssignedAvailableOptions(ViewAccessItemSetDto viewAccessItemSetDto,
			String profileId, Integer companyId, Boolean loadAll) {

		// Every active item of the module matches this template, at every level, because no parent
		// filter is set. Unlike findAssignedAvailableModules, the result is a flat list.
		AccessItemDto accessItemDto = new AccessItemDto();
		accessItemDto.getId().setSystemId(viewAccessItemSetDto.getId().getSystemId());
		accessItemDto.setAccessItemSetId(viewAccessItemSetDto.getId().getAccessItemSetId());
		accessItemDto.setAccessItemStatus(true);

		Collection<ViewAccessItemDto> viewAccessItems = null;

		if(loadAll){
			AccessItemFunctionDto accessItemFunctionDto = new AccessItemFunctionDto();
			accessItemFunctionDto.addJoinCriteriaSearchParameter(
					new CriteriaSearchParameter("accessItemFunStatus", ComparatorTypeEnum.EQUAL_COMPARATOR, new Boolean[]{Boolean.TRUE}));
			accessItemDto.setAccessItemFunctions(new ArrayList<AccessItemFunctionDto>(1));
			accessItemDto.getAccessItemFunctions().add(accessItemFunctionDto);

			Collection<AccessItemDto> accessItems =
					this.dataGestor.findObjects(accessItemDto);

			// Each item and function is marked assigned when an active grant exists for the given
			// profile and company. exists copies that flag.
			viewAccessItems = new ArrayList<ViewAccessItemDto>(accessItems.size());

			for (AccessItemDto accessItem : accessItems) {
				ViewAccessItemDto viewAccessItemDto = new ViewAccessItemDto();
				viewAccessItemDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
				viewAccessItemDto.getId().setSystemId(accessItem.getId().getSystemId());
				viewAccessItemDto.setAccessItemName(accessItem.getAccessItemName());

				ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
				profileAccessItemDto.setStatus(true);
				profileAccessItemDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
				profileAccessItemDto.getId().setCompanyId(companyId);
				profileAccessItemDto.getId().setProfileId(profileId);
				profileAccessItemDto.getId().setSystemId(accessItem.getId().getSystemId());

				profileAccessItemDto = this.dataGestor.findUnique(profileAccessItemDto);
				viewAccessItemDto.setIsAssigned(profileAccessItemDto != null);
				if (profileAccessItemDto != null) {
					viewAccessItemDto.setIsOptional(profileAccessItemDto.getIsOptional());
				}

				viewAccessItemDto.setExists(viewAccessItemDto.getIsAssigned());
				viewAccessItemDto.setFunctions(new ArrayList<ViewAccessItemFunctionDto>(accessItem.getAccessItemFunctions().size()));

				// Functions are converted only when the relation is loaded and non-empty.
				// Otherwise the item keeps an empty function list.
				if(SearchDTO.isLoaded(accessItem.getAccessItemFunctions())
						&& CollectionUtils.isNotEmpty(accessItem.getAccessItemFunctions())){
					for (AccessItemFunctionDto accessItemFunction : accessItem.getAccessItemFunctions()) {
						ViewAccessItemFunctionDto viewAccessItemFunction = new ViewAccessItemFunctionDto();
						viewAccessItemFunction.getId().setAccessItemFunId(accessItemFunction.getId().getAccessItemFunId());
						viewAccessItemFunction.getId().setAccessItemId(accessItemFunction.getId().getAccessItemId());
						viewAccessItemFunction.getId().setSystemId(accessItemFunction.getId().getSystemId());

						viewAccessItemFunction.setAccessItemFunctionName(accessItemFunction.getAccessItemFunName());

						ProfileAccessItemFunctionDto profileAccessItemFunctionDto = new ProfileAccessItemFunctionDto();
						profileAccessItemFunctionDto.setStatus(true);
						profileAccessItemFunctionDto.getId().setAccessItemFunId(accessItemFunction.getId().getAccessItemFunId());
						profileAccessItemFunctionDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
						profileAccessItemFunctionDto.getId().setCompanyId(companyId);
						profileAccessItemFunctionDto.getId().setProfileId(profileId);
						profileAccessItemFunctionDto.getId().setSystemId(accessItem.getId().getSystemId());

						profileAccessItemFunctionDto = this.dataGestor.findUnique(profileAccessItemFunctionDto);

						viewAccessItemFunction.setIsAssigned(profileAccessItemFunctionDto != null);
						if (profileAccessItemFunctionDto != null) {
							viewAccessItemFunction.setIsOptional(profileAccessItemFunctionDto.getIsOptional());
						}

						viewAccessItemFunction.setExists(viewAccessItemFunction.getIsAssigned());
						viewAccessItemDto.getFunctions().add(viewAccessItemFunction);
					}
				}
				viewAccessItems.add(viewAccessItemDto);
			}
		}else{
			// The light path builds the DAO key from the module id and the caller's profile and
			// company, and the DAO does the assigned and available work.
			ViewProfileAccessItemSetDtoId viewProfileAccessItemSetDtoId = new ViewProfileAccessItemSetDtoId();
			viewProfileAccessItemSetDtoId.setAccessItemSetId(viewAccessItemSetDto.getId().getAccessItemSetId());
			viewProfileAccessItemSetDtoId.setCompanyId(companyId);
			viewProfileAccessItemSetDtoId.setProfileId(profileId);
			viewProfileAccessItemSetDtoId.setSystemId(viewAccessItemSetDto.getId().getSystemId());
			viewAccessItems = this.profileDAO.findAssignedAvailableOptions(viewProfileAccessItemSetDtoId);
		}
		
		return viewAccessItems;
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findAssignedAvailableOptions(ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId)
	 *
	 * @param profileAccessItemSetId
	 *
	 * @return Collection<ViewAccessItemDto>
	 */
	public Collection<ViewAccessItemDto> findAssignedAvailableOptions(ViewProfileAccessItemSetDtoId profileAccessItemSetId) {
		// Pure delegation with a ready-made module key.
		return this.profileDAO.findAssignedAvailableOptions(profileAccessItemSetId);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#findAssignedAvailableFunctions(ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDtoId)
	 *
	 * @param profileAccessItemId
	 *
	 * @return Collection<ViewAccessItemFunctionDto>
	 */
	public Collection<ViewAccessItemFunctionDto> findAssignedAvailableFunctions(ProfileAccessItemDtoId profileAccessItemId) {
		// Pure delegation for one item's functions.
		return this.profileDAO.findAssignedAvailableFunctions(profileAccessItemId);
	}

	/**
	 * (non-Javadoc)
	 * @see ec.com.smx.frameworkv2.gestor.IProfileGestor#updateMasiveProfile(java.lang.String, java.lang.String, java.lang.Integer, java.lang.Boolean)
	 *
	 * @param profileId
	 * @param userId
	 * @param companyId
	 * @param status
	 *
	 * @return void
	 *
	 * @throws FrameworkException
	 */
	public void updateMasiveProfile(String profileId, String userId, Integer companyId, Boolean status) {
		// All four values are required. An empty profile or user id, or a null company or status,
		// is rejected before the DAO runs its bulk change.
		if(StringUtils.isEmpty(profileId) || StringUtils.isEmpty(userId) || status == null || companyId == null){
			throw new FrameworkException("Existen valores requeridos para la modificacion masiva");
		}
		
		this.profileDAO.updateMasiveProfile(profileId, userId, companyId, status);
		
	}
	
    /**
     * Recursive converter from a loaded catalog subtree to view nodes. Each node's own children
     * are converted first, then the node's grant, its functions and the two availability flags are
     * set. This order lets the flags read the children's isAssigned values.
     */
    public Collection<ViewAccessItemDto> cargarOpcionesHijas(ProfileCompanySystemDtoId profileCompanySystemId,AccessItemDto accesItemDto)
    {
        Collection<ViewAccessItemDto> viewAccessItemLst = new ArrayList<ViewAccessItemDto>();
                        
           
        if(SearchDTO.isLoaded(accesItemDto.getLstNodeAccessItemDto()))
        {
            for(AccessItemDto accessItem : accesItemDto.getLstNodeAccessItemDto() )
            {
                ViewAccessItemDto viewAccessItemDto=new ViewAccessItemDto();
                viewAccessItemDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
                viewAccessItemDto.getId().setSystemId(accessItem.getId().getSystemId());
                viewAccessItemDto.setAccessItemName(accessItem.getAccessItemName());


                // Recursion follows lstNodeAccessItemDto as filled by
                // cargarOpcionesRecursivasHijas, and stops where SearchDTO.isLoaded reports the
                // list unloaded.
                if(SearchDTO.isLoaded(accessItem.getLstNodeAccessItemDto()))
                {
                    viewAccessItemDto.setLstNodeAccessItemDto(cargarOpcionesHijas(profileCompanySystemId, accessItem));
                } 
        
                // Same grant lookup as the module loop, keyed by the profile-company-system id
                // plus this child's item id. The catalog item's assigned flag is also updated
                // here.
                ProfileAccessItemDto profileAccessItemDto = new ProfileAccessItemDto();
                profileAccessItemDto.setStatus(true);
                profileAccessItemDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
                profileAccessItemDto.getId().setCompanyId(profileCompanySystemId.getCompanyId());
                profileAccessItemDto.getId().setProfileId(profileCompanySystemId.getProfileId());
                profileAccessItemDto.getId().setSystemId(profileCompanySystemId.getSystemId());
                
                profileAccessItemDto = this.dataGestor.findUnique(
                        profileAccessItemDto);
                viewAccessItemDto.setIsAssigned(profileAccessItemDto != null);
                accessItem.setAssigned(profileAccessItemDto != null);
                viewAccessItemDto.setIsDelegable(profileAccessItemDto != null);

                if(profileAccessItemDto!=null)
                {
                    viewAccessItemDto.setIsOptional(profileAccessItemDto.getIsOptional());       
                    viewAccessItemDto.setIsDelegable(profileAccessItemDto.getIsDelegable());
                }
                viewAccessItemDto.setExists(viewAccessItemDto.getIsAssigned());
                
                viewAccessItemDto.setFunctions(new ArrayList<ViewAccessItemFunctionDto>(
                        accessItem.getAccessItemFunctions().size()));


				// Function grants follow the same rule as items: assigned exactly when an active
				// link exists, with isOptional copied from it and exists mirroring assigned.
				if (SearchDTO.isLoaded(accessItem
						.getAccessItemFunctions())
						&& CollectionUtils.isNotEmpty(accessItem
								.getAccessItemFunctions())) {
					for (AccessItemFunctionDto accessItemFunction : accessItem
							.getAccessItemFunctions()) {
							ViewAccessItemFunctionDto viewAccessItemFunction=new ViewAccessItemFunctionDto();
							viewAccessItemFunction.getId().setAccessItemFunId(accessItemFunction.getId().getAccessItemFunId());
							viewAccessItemFunction.getId().setAccessItemId(accessItemFunction.getId().getAccessItemId());
							viewAccessItemFunction.getId().setSystemId(accessItemFunction.getId().getSystemId());
							
							viewAccessItemFunction.setAccessItemFunctionName(accessItemFunction.getAccessItemFunName());
							
							ProfileAccessItemFunctionDto profileAccessItemFunctionDto = new ProfileAccessItemFunctionDto();
							profileAccessItemFunctionDto.setStatus(true);
							profileAccessItemFunctionDto.getId().setAccessItemFunId(accessItemFunction.getId().getAccessItemFunId());
							profileAccessItemFunctionDto.getId().setAccessItemId(accessItem.getId().getAccessItemId());
							profileAccessItemFunctionDto.getId().setCompanyId(profileCompanySystemId.getCompanyId());
							profileAccessItemFunctionDto.getId().setProfileId(profileCompanySystemId.getProfileId());
							profileAccessItemFunctionDto.getId().setSystemId(profileCompanySystemId.getSystemId());
							
							profileAccessItemFunctionDto = this.dataGestor.findUnique(
									profileAccessItemFunctionDto);
							
							viewAccessItemFunction.setIsAssigned(profileAccessItemFunctionDto != null);
							
							if(profileAccessItemFunctionDto!=null)
							{
							viewAccessItemFunction.setIsOptional(profileAccessItemFunctionDto.getIsOptional()); 	
							}
							viewAccessItemFunction.setExists(viewAccessItemFunction.getIsAssigned());
							viewAccessItemDto.getFunctions().add(viewAccessItemFunction);
					}
							
				}
                //Indica si un nodo tiene hijos o funciones sin asignar
                tieneOpcionesHijasFuncionalidadesDisponibles(accessItem, viewAccessItemDto);
                //Indica si un nodo tiene hijos asignados
                tieneOpcionesHijasFuncionalidadesAsignadas(accessItem, viewAccessItemDto);
                viewAccessItemLst.add(viewAccessItemDto);
                
              
            }
        }
        return viewAccessItemLst;
    }
    
	/**
	 * Builds the menu session for one user and system. First it fetches the permitted items, then
	 * nests them under their modules, then renders the tree as a DOM document keyed by systemId.
	 */
	public UserSessionInfoEST getMenuUser(UserDto user, String systemId, String perfilId, Integer codigoCompania) {
		UserSessionInfoEST result  =  new  UserSessionInfoEST();

		// A null status is let through. Otherwise only "1" and "E" may enter, and any other value
		// aborts before any query runs.
		if(user.getUserStatus()!=null && (!user.getUserStatus().equals("1")) 
				&& (!user.getUserStatus().equals("E"))){
			throw new FrameworkException("Usuario no se encuentra habilitado para ingresar");
		}
		Collection<ViewItemAccessDto> opciones = this.getResultItems(user.getUserId(),systemId,perfilId,codigoCompania);
		Collection<ViewItemAccessDto> estructura = findAccessItemStruct(user.getUserId(), opciones);
		HashMap<String, Document> hashmap = this.builDomFuncionarioOpcion(estructura,systemId);
		result.setUser(user);
		result.setAccessHierarchies(hashmap);
		// The access list is the same item objects that findAccessItemStruct linked into the
		// hierarchy, so they also carry the child lists filled there.
		result.setAccessList(opciones);
		return result;
	}

	/**
	 * Permite obtener la estructura jerarquica de las opciones acceso que un usuario puede realizar.
	 * @param userId El identificador del usuario a consultar
	 * @param opciones La lista de opciones acceso a las que tiene permiso el usuario
	 * 
	 * @return Una coleccion con los modulos y sus opciones acceso en jerarquia
	 **/
	private Collection<ViewItemAccessDto> findAccessItemStruct(String userId, Collection<ViewItemAccessDto> opciones) {
		// Returns only module header nodes, with the user's items nested beneath them. For an
		// empty input no query runs and an empty list is returned.
		Collection<ViewItemAccessDto> accessItems = new ArrayList<ViewItemAccessDto>();

		if (!opciones.isEmpty()) {
			Map<String,ViewItemAccessDto> accessItemMap = new HashMap<String,ViewItemAccessDto>();

			for (ViewItemAccessDto accessItem: opciones) {
				accessItemMap.put(accessItem.getId().getAccessItemId(), accessItem);
			}

			// A HashSet removes repeated module ids before they go into the IN query.
			Collection<String> accessItemSetIdCol  =  new  HashSet<String>();

			CollectionUtils.collect(opciones, new BeanToPropertyValueTransformer("accessItemSetId"), accessItemSetIdCol);
			// Children are sorted by accessItemPanelOrder, with nulls ranked lowest, and each
			// insertion keeps that order through getPositionToAddChildren.
			BeanComparator orderComparator = new BeanComparator("accessItemPanelOrder", ComparatorUtils.nullLowComparator(null));

			AccessItemSetDto accessItemSetDto = new AccessItemSetDto();
			accessItemSetDto.setCriteriaSearch(new CriteriaSearch());
			accessItemSetDto.setAccessItemSetStatus(true);
			// The IN parameter receives the id set wrapped as the single element of an Object
			// array. Only active modules are loaded.
			accessItemSetDto.getCriteriaSearch().addCriteriaSearchParameter(
					new CriteriaSearchParameter(
							"id.accessItemSetId", ComparatorTypeEnum.IN_COMPARATOR, new  Object[]{accessItemSetIdCol}));

			Collection<AccessItemSetDto> modulosPorOpciones = this.dataGestor.findObjects(accessItemSetDto);

			// One header node per loaded module, holding the module's name, description, id and
			// order. The map lets root items find their header.
			Map<String,ViewItemAccessDto> accessItemSetMap = new HashMap<String,ViewItemAccessDto>();
			for (AccessItemSetDto accessItemSet : modulosPorOpciones) {
				ViewItemAccessDto viewAccessItem = new ViewItemAccessDto();
				viewAccessItem.setAccessItemName(accessItemSet.getAccessItemSetName());
				viewAccessItem.setAccessItemDescription(accessItemSet.getAccessItemSetDescription());
				viewAccessItem.setAccessItemSetId(accessItemSet.getId().getAccessItemSetId());
				viewAccessItem.setUserId(userId);
				viewAccessItem.setAccessItemOrder(accessItemSet.getAccessItemSetOrder().toString());
				accessItems.add(viewAccessItem);
				accessItemSetMap.put(accessItemSet.getId().getAccessItemSetId(), viewAccessItem);
			}

			// Root items hang under their module header and other items under their parent item.
			// An item whose module or parent is not among the loaded nodes stays in the flat list
			// but is left out of the tree.
			for (ViewItemAccessDto accessItem: opciones) {
				if (accessItem.getAccessItemParentId() == null) {
					ViewItemAccessDto accessItemRoot = accessItemSetMap.get(accessItem.getAccessItemSetId());
					if (accessItemRoot != null) {
						if (accessItemRoot.getAccessItemsChild() == null) {
							accessItemRoot.setAccessItemsChild(new ArrayList<ViewItemAccessDto>());
						}
						int positionToAdd = getPositionToAddChildren(accessItemRoot.getAccessItemsChild(), accessItem, orderComparator);
						accessItemRoot.getAccessItemsChild().add(positionToAdd, accessItem);
					}
				} else {
					ViewItemAccessDto accessItemParent = accessItemMap.get(accessItem.getAccessItemParentId());
					if (accessItemParent != null) {
						if (accessItemParent.getAccessItemsChild() == null) {
							accessItemParent.setAccessItemsChild(new ArrayList<ViewItemAccessDto>());
						}
						int positionToAdd = getPositionToAddChildren(accessItemParent.getAccessItemsChild(), accessItem, orderComparator);
						accessItemParent.getAccessItemsChild().add(positionToAdd, accessItem);
					}
				}	
			}
		}
		return accessItems;
	}
	/**
	 * Metodo para obtener la posicion en la cual debe agregarse el hijo para conservar el orden.
	 *
	 * @param accessItemList Lista de hijos que ya tiene el padre
	 * @param accessItem	Objeto a agregar a la lista
	 * @param orderComparator Comparador para la busqueda en la lista
	 * @return La posicion en la que debe insertarse el hijo
	 */
	private int getPositionToAddChildren(List<ViewItemAccessDto> accessItemList, ViewItemAccessDto accessItem, BeanComparator orderComparator){
		// Resultado de la busqueda binaria, o -1 si la opcion no tiene orden
		int positionToAdd = accessItem.getAccessItemPanelOrder()!=null && !accessItem.getAccessItemPanelOrder().equals("") ?  Collections.binarySearch(accessItemList, accessItem, orderComparator) : -1;
		// Si se encontro un elemento igual, se agrega a continuacion
		positionToAdd++;
		// Si la posicion encontrada es negativa
		if(positionToAdd<0){
			// Se multiplica por -1 para obtener la posicion en donde debe ir la opcion
			positionToAdd = positionToAdd*-1;
		}
		// Returns the sorted insert index. binarySearch gives i when a match is found, so the item
		// goes after it at i+1. With no match it gives -(p)-1; after the increment that is -p,
		// negated to p. For example, with orders 1,3,5, inserting 4 gives -3, then -2, then index
		// 2. Inserting 3 gives 1, then 2. An item with a null or empty order always goes to index
		// 0.
		return positionToAdd;
	}

	/**
	 * Every status filter uses the enabled value from the message bundle, so only active items,
	 * modules, profiles and function links match.
	 */
	private Collection<ViewItemAccessDto> getResultItems(String userId,String systemId,String perfilId,Integer codigoCompania) {
		ViewItemAccessDto itemAccess  = new ViewItemAccessDto();
    	String  estadoActivo  =   FrameworkMessages.getString("framework.status.enabled");
    	itemAccess.setSystemId(systemId);
    	itemAccess.setUserId(userId);
    	itemAccess.setProfileId(perfilId);
    	itemAccess.setAccessItemStatus(estadoActivo);
    	itemAccess.setAccessItemSetStatus(estadoActivo);
    	itemAccess.setProfileStatus(estadoActivo);
    	itemAccess.setEstadoFunPerOp(estadoActivo);
    	Collection<ViewItemAccessDto> opciones = profileDAO.findAccessItemsByUserProfile(itemAccess);
    	// A null or empty DAO result becomes a new empty list, so the callers can iterate without
    	// a null check.
    	return  CollectionUtils.isNotEmpty(opciones)?opciones:new ArrayList<ViewItemAccessDto>();
	}
	
	/**
	 * Construye el documento DOM de las opciones y lo asocia al sistema.
	 *
	 * @param opciones
	 * @param systemId
	 *
	 * @return Mapa con el documento de opciones por sistema
	 *
	 * @throws FrameworkException
	 */
	private HashMap<String, Document> builDomFuncionarioOpcion(Collection<ViewItemAccessDto> opciones,String systemId) {
		// The map always holds one entry, under the requested systemId.
		List<ViewItemAccessDto> opcionesList = new ArrayList<ViewItemAccessDto>(opciones);
		HashMap<String, Document> itemDocuments = new HashMap<String, Document>();
		
		// The argument is the module header list from findAccessItemStruct, so each direct child
		// of the root is one module.
		itemDocuments.put(systemId, buildDomAccesItems(opcionesList));
		return itemDocuments;
	}

	/**
	 * buildDomAccesItems - Genera un objeto xml de Document de tipo DOM con las opciones.
	 * 
	 * @param opciones
	 * @return El documento generado
	 * @throws FrameworkException
	 */
	private Document buildDomAccesItems(Collection<ViewItemAccessDto> opciones) throws FrameworkException {

		// Module nodes have no target, so these blank values fill their url, type, targetid,
		// windowid and menuid attributes.
		String url = "";
		String type = "";
		String targetid = "";
		String windowid = "";
		String menuid = "";

		try {
			DOMDocument document = new DOMDocument();

			// create "node" element
			DOMElement root = (DOMElement) document.createElement("node");
			// The root element is the one node every module hangs from, and it has an empty url.
			root.setAttribute("label", "Mapa de Sitio");
			root.setAttribute("url", "");
			document.add(root);

			// menusetid carries the module id, and panelOrder falls back to "0" when the module
			// has no order.
			for (ViewItemAccessDto opcion : opciones) {
				// build children
				DOMElement node = (DOMElement) document.createElement("node");
				node.setAttribute("label", opcion.getAccessItemName());
				if (opcion.getAccessItemDescription() != null) {
					node.setAttribute("description",opcion.getAccessItemDescription());
				}
				node.setAttribute("url", url);
				node.setAttribute("type", type);
				node.setAttribute("targetid", targetid);
				node.setAttribute("windowid", windowid);
				node.setAttribute("menuid", menuid);
				node.setAttribute("menusetid", opcion.getAccessItemSetId());
				node.setAttribute("panelOrder", 
						opcion.getAccessItemPanelOrder() != null ? opcion.getAccessItemPanelOrder().toString() : "0");
				// Only modules with children get item subtrees. Any exception thrown while
				// building is wrapped in FrameworkException.
				if (opcion.getAccessItemsChild() != null && !opcion.getAccessItemsChild().isEmpty()) {
					appendXMLChildren(document, node,opcion.getAccessItemsChild(), "");
				}
				root.appendChild(node);
			} 
			return document;
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	/**
	 * Recursively appends item nodes under xmlpadre. The parent argument is passed down but never
	 * read.
	 */
	@SuppressWarnings("unchecked")
	private void appendXMLChildren(Document documento, DOMElement xmlpadre,Collection<ViewItemAccessDto> opciones, String parent) {
		for (ViewItemAccessDto item : opciones) {
			DOMElement node = (DOMElement) documento.createElement("node");
			// An item with children is always emitted, and its subtree is built first. An item
			// without children is emitted only when its target type is present and is not the
			// separator type from the message bundle.
			if (item.getAccessItemsChild() != null && !item.getAccessItemsChild().isEmpty()) {
				 buildXmlComun(node, item);
				 appendXMLChildren(documento, node, item.getAccessItemsChild(),item.getId().getAccessItemId());
				 xmlpadre.appendChild(node);
			} else {
				if (item.getAccessItemTargetTypeId() != null && 
						 (!item.getAccessItemTargetTypeId().
								 equals(FrameworkMessages.getString("framework.item.targetType.separator"))))
									 {
					buildXmlComun(node, item);
					xmlpadre.appendChild(node);
				}
			}
		}
	}

	/**
	 * Fills the attributes of one item node. When the target type, upper-cased, equals the default
	 * type from the bundle, the target goes to url, and an empty windowid becomes "_self". Any
	 * other type puts the target in targetid and leaves url empty.
	 */
	private void buildXmlComun(DOMElement node, ViewItemAccessDto item) {
		String url = "";
		String type = "";
		String targetid = "";
		String windowid = "";
		node.setAttribute("label", item.getAccessItemName());
		if (item.getAccessItemDescription() != null) {
            node.setAttribute("description", item.getAccessItemDescription());
        }
		type = item.getAccessItemTargetTypeId();
		windowid = item.getAccessItemWindowId();
		if (type != null && type.toUpperCase().equals(FrameworkMessages.getString("framework.item.targetType.default"))) {
			url = item.getAccessItemTarget();
			if (StringUtils.isEmpty(windowid)) {
				windowid = "_self";
			}
		} else {
			targetid = item.getAccessItemTarget();
		}
		node.setAttribute("url", url);
		node.setAttribute("type", type);
		node.setAttribute("targetid", targetid);
		node.setAttribute("windowid", windowid);
		node.setAttribute("menuid", item.getId().getAccessItemId());
		node.setAttribute("menusetid", item.getAccessItemSetId());
		// panelStyle and panelOrder are written only when the item has a panel style. Items
		// without one get neither attribute, not even the "0" default.
		if(item.getAccessItemPanelStyle()!=null)
		{
		node.setAttribute("panelStyle", item.getAccessItemPanelStyle());
		if (item.getAccessItemPanelOrder() != null) {
			node.setAttribute("panelOrder", item.getAccessItemPanelOrder().toString());
		} else {
			node.setAttribute("panelOrder", "0");
		}
		}
	}

}
