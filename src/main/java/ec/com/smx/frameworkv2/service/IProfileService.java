/*
 * Declares profile operations, none with a checked exception: finding and saving profiles, listing
 * the systems, modules, options and functions assigned to or available for a profile, bulk
 * updates, and building a user's menu. The key classes drive a drill-down: the
 * ViewProfileAccessItemSetDtoId of each set from findViewProfileAccessItemSets feeds
 * findViewProfileAccessItems, and the ViewProfileAccessItemDtoId of each item found there feeds
 * findProfileAccessItemFunctions and findDelegateProfiles.
 */
package ec.com.smx.frameworkv2.service;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDto;
import ec.com.smx.frameworkv2.multicompany.dto.ProfileCompanySystemDtoId;
import ec.com.smx.frameworkv2.multicompany.dto.ViewSystemDto;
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

/**
 * Profile service: profiles, their systems, modules, options and functions, and the user menu.
 */
public interface IProfileService {

	public Collection<ProfileDto> countProfileSystems(Collection<ProfileDto> lstProfileDtos);

	public Collection<ProfileDto> findProfile(ProfileVO profileVO);

	/**
	 * loadAll is a Boolean, so null is a legal argument whose handling rests with the
	 * implementation.
	 */
	public Collection<ProfileCompanySystemDto> findProfileCompanySystems(Integer codigoCompania, String profileId,Boolean loadAll);

	public Collection<ViewProfileAccessItemSetDto> findViewProfileAccessItemSets(ProfileCompanySystemDtoId profileCompanySystemId);

	public Collection<ViewProfileAccessItemDto> findViewProfileAccessItems(ViewProfileAccessItemSetDtoId viewProfileAccessItemSetId);

	public Collection<ProfileAccessItemFunctionDto> findProfileAccessItemFunctions(ViewProfileAccessItemDtoId profileAccessItemId);

	public Collection<ProfileDto> findDelegateProfiles(ViewProfileAccessItemDtoId viewProfileAccessItemDtoId);

	public Collection<ProfileDto> findDelegableProfiles(String profileDelegatorParentId ,Collection<ProfileDto> delegateProfiles);

	public void transCreateProfile(BaseVO<ProfileDto> profileVO);

	/**
	 * Takes the earlier and the new state of a profile as two separate ProfileDto arguments.
	 */
	public void transUpdateProfile(ProfileDto previousProfileDto ,ProfileDto currentProfileDto);

	public Collection<ViewSystemDto> findAssignedAvailableSystems(Integer companyId,ProfileDtoId profileId);

	public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId profileCompanySystemId);

	/**
	 * Overloaded with the one-argument form that omits loadAll; findAssignedAvailableOptions is
	 * paired the same way, but its forms take different keys: a ViewProfileAccessItemSetDtoId, or
	 * a ViewAccessItemSetDto with separate profile and company ids.
	 */
	public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(
			ProfileCompanySystemDtoId profileCompanySystemId,
			Boolean loadAll);

	public Collection<ViewAccessItemDto> findAssignedAvailableOptions(ViewProfileAccessItemSetDtoId profileAccessItemSetId);

	public Collection<ViewAccessItemDto> findAssignedAvailableOptions(
			ViewAccessItemSetDto viewAccessItemSetDto, String profileId,
			Integer companyId, Boolean loadAll);

	public Collection<ViewAccessItemFunctionDto> findAssignedAvailableFunctions(
			ProfileAccessItemDtoId profileAccessItemId);

	public void updateMasiveProfile(String profileId,String userId,Integer companyId,Boolean status);

	/**
	 * Returns the UserSessionInfoEST holder, whose access hierarchies are a HashMap of DOM
	 * Documents; the arguments come as user, systemId, perfilId and codigoCompania, in that order,
	 * with the company as an Integer.
	 */
	public UserSessionInfoEST getMenuUser(UserDto user, String systemId ,String perfilId ,Integer codigoCompania );
}
