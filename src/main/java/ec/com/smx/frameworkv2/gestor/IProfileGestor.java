/*
 * Declares profile administration. It covers searching profiles, reading a profile's modules,
 * options and functions for a system and company through view DTOs, creating and updating profiles
 * and their per-system and per-access-item assignments, and building a user's session menu. The
 * readers take composite id types that step from profile-company-system down to module and then to
 * option. Several lookups come in pairs whose second form adds a Boolean enabled filter. No method
 * declares a checked exception, so failures can only surface as unchecked exceptions.
 */
package ec.com.smx.frameworkv2.gestor;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId;
import ec.com.smx.frameworkv2.multicompany.dto.ViewSystemDto;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ProfileAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;
import ec.com.smx.frameworkv2.security.dto.ProfileDtoId;
import ec.com.smx.frameworkv2.security.dto.UserDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemFunctionDto;
import ec.com.smx.frameworkv2.security.dto.ViewAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemDtoId;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDto;
import ec.com.smx.frameworkv2.security.dto.ViewProfileAccessItemSetDtoId;
import ec.com.smx.frameworkv2.security.struct.UserSessionInfoEST;
import ec.com.smx.frameworkv2.vo.ProfileVO;

import java.util.Collection;

public interface IProfileGestor {

	/**
	 * Returns a collection of ProfileDto, not a number, for the profiles passed in.
	 */
	Collection<ProfileDto> countProfileSystems(Collection<ProfileDto> profileDtos);

	Collection<ProfileDto> findProfile(ProfileVO profileVO);

	/**
	 * Identifies systems by Integer and companies by String, as most per-system methods here do.
	 */
	Collection<ProfileCompanySystemDto> findProfileCompanySystems(Integer systemId, String companyId, Boolean enabled);

	Collection<ViewProfileAccessItemSetDto> findViewProfileAccessItemSets(ProfileCompanySystemDtoId id);

	/**
	 * Same lookup as above, narrowed by the enabled flag.
	 */
	Collection<ViewProfileAccessItemSetDto> findViewProfileAccessItemSets(ProfileCompanySystemDtoId id, Boolean enabled);

	Collection<ViewProfileAccessItemDto> findViewProfileAccessItems(
			ViewProfileAccessItemSetDtoId id);

	Collection<ViewProfileAccessItemDto> findViewProfileAccessItems(
			ViewProfileAccessItemSetDtoId id, Boolean enabled);

	Collection<ProfileAccessItemFunctionDto> findProfileAccessItemFunctions(
			ViewProfileAccessItemDtoId id);

	/**
	 * Creation takes a generic BaseVO wrapper around the profile rather than a bare ProfileDto.
	 */
	void createProfile(BaseVO<ProfileDto> profileVO);

	/**
	 * Receives both the new and the previous profile state, so the earlier values travel with the
	 * update.
	 */
	void updateProfile(ProfileDto profileDto, ProfileDto profileDtoOld);

	Collection<ProfileDto> findDelegateProfiles(ViewProfileAccessItemDtoId id);

	/**
	 * Takes a parent profile id together with a collection of profiles and returns profiles.
	 */
	Collection<ProfileDto> findDelegableProfiles(String parentProfileId, Collection<ProfileDto> profileDtos);

	Collection<ViewSystemDto> findAssignedAvailableSystems(Integer accessItemUserType, ProfileDtoId id);

	Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId id);

	Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId id, Boolean enabled);

	Collection<ViewAccessItemDto> findAssignedAvailableOptions(
			ViewProfileAccessItemSetDtoId id);

	/**
	 * Unlike the id-based overload above, this one takes the module view DTO with separate profile
	 * and system ids and a reAssign flag.
	 */
	Collection<ViewAccessItemDto> findAssignedAvailableOptions(ViewAccessItemSetDto viewAccessItemSetDto,
			String profileId, Integer systemId, Boolean reAssign);

	Collection<ViewAccessItemFunctionDto> findAssignedAvailableFunctions(
			ProfileAccessItemDtoId id);

	/**
	 * Applies a bulk update selected by new profile name, company, system and an isFunction flag,
	 * and returns nothing.
	 */
	void updateMasiveProfile(String profileNameNew, String companyId, Integer systemId, Boolean isFunction);

	ProfileCompanySystemDto findProfileCompanySystem(Integer systemId, String profileId, String companyId );
	
	ProfileCompanySystemDto createProfileCompanySystem(Integer systemId, String profileId, String companyId, String userLogin);
	
	/**
	 * Permission and delegable flags are Boolean wrappers, so callers can pass null. The acting
	 * user's login is passed in, and the created DTO is returned.
	 */
	ProfileAccessItemDto createProfileAccesItem(Integer systemId, String profileId, String companyId, String accessItemId, String accessItemTypeId, Boolean isPermission, Boolean isDelegable, String userLogin);
	
	/**
	 * Looks up by the same four keys used for creation, without the flags.
	 */
	ProfileAccessItemDto findProfileAccesItem(Integer systemId, String profileId, String companyId, String accessItemId);
	
	/**
	 * Takes both a String userSystemId and an Integer systemId, and returns the menu as
	 * UserSessionInfoEST.
	 */
	public UserSessionInfoEST getMenuUser(UserDto userDto, String userSystemId,String companyId, Integer systemId);
}
