/*
 * Exposes profile operations by passing each call and its arguments, unchanged, to one
 * IProfileGestor. The operations cover profiles, their company systems, access item sets, access
 * items and functions, delegation lookups, creating and updating profiles, updateMasiveProfile and
 * getMenuUser. No method adds logic, checks input or catches exceptions, so results, nulls and
 * errors are whatever the gestor produces.
 */
package ec.com.smx.frameworkv2.service.impl;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.gestor.IProfileGestor;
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
import ec.com.smx.frameworkv2.service.IProfileService;
import ec.com.smx.frameworkv2.vo.ProfileVO;

import java.util.Collection;

public class ProfileService implements IProfileService{
	
	
		
		/**
		 * The only state. It starts null and every method dereferences it, so setProfileG must run
		 * before any other call or a NullPointerException follows.
		 */
		private IProfileGestor profileG;
	
		
		/**
		 * Every later call goes to whichever gestor was set last; passing null makes all of them
		 * fail.
		 */
		public void setProfileG(IProfileGestor profileG) {
			this.profileG = profileG;
		}
	
		
		
		/**
		 * Returns whatever collection the gestor gives back; nothing here copies or filters it.
		 */
		public Collection<ProfileDto> countProfileSystems(Collection<ProfileDto> lstProfileDtos){
			return profileG.countProfileSystems(lstProfileDtos);
		}
	
		public Collection<ProfileDto> findProfile(ProfileVO profileVO){
			return profileG.findProfile(profileVO);
		}
		
		/**
		 * loadAll is forwarded as is, null included, so its meaning is settled by the gestor.
		 */
		public Collection<ProfileCompanySystemDto> findProfileCompanySystems(Integer codigoCompania, String profileId,Boolean loadAll){
			return profileG.findProfileCompanySystems(codigoCompania, profileId,loadAll);
		}
		
		/**
		 * With findViewProfileAccessItems and findProfileAccessItemFunctions this forms a
		 * drill-down: a company-system id gives item sets, a set id gives items, and an item id
		 * gives functions.
		 */
		public Collection<ViewProfileAccessItemSetDto> findViewProfileAccessItemSets(ProfileCompanySystemDtoId profileCompanySystemId){
			return profileG.findViewProfileAccessItemSets(profileCompanySystemId) ;
		}
		
		public Collection<ViewProfileAccessItemDto> findViewProfileAccessItems(ViewProfileAccessItemSetDtoId viewProfileAccessItemSetId){
			return profileG.findViewProfileAccessItems(viewProfileAccessItemSetId);
		}
		
		
		public Collection<ProfileAccessItemFunctionDto> findProfileAccessItemFunctions(ViewProfileAccessItemDtoId profileAccessItemId){
			return profileG.findProfileAccessItemFunctions(profileAccessItemId) ;
		}
	
	
		
		
		/**
		 * The result has the type that findDelegableProfiles expects for its delegateProfiles
		 * argument, so the two calls can be chained.
		 */
		public Collection<ProfileDto> findDelegateProfiles(ViewProfileAccessItemDtoId viewProfileAccessItemDtoId){
			return profileG.findDelegateProfiles(viewProfileAccessItemDtoId);
		}
		
	
		public Collection<ProfileDto> findDelegableProfiles(String profileDelegatorParentId ,Collection<ProfileDto> delegateProfiles){
			return profileG.findDelegableProfiles(profileDelegatorParentId,delegateProfiles) ;
		}
		
		
		
		/**
		 * Returns nothing; any exception thrown by the gestor reaches the caller unwrapped.
		 */
		public void transCreateProfile(BaseVO<ProfileDto> profileVO){
			profileG.createProfile(profileVO);
		}
		
		
		/**
		 * The previous state comes first and the current state second; both are ProfileDto, so
		 * swapping them compiles but hands the gestor reversed states.
		 */
		public void transUpdateProfile(ProfileDto previousProfileDto ,ProfileDto currentProfileDto)
		{
			profileG.updateProfile(previousProfileDto, currentProfileDto) ;
		}
		
		
		public Collection<ViewSystemDto> findAssignedAvailableSystems(Integer companyId,ProfileDtoId profileId){
			return profileG.findAssignedAvailableSystems(companyId,profileId);
		}
		
		
		/**
		 * This overload calls the gestor's one-argument variant, not the two-argument one with a
		 * default flag.
		 */
		public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(ProfileCompanySystemDtoId profileCompanySystemId)
		{
			return profileG.findAssignedAvailableModules(profileCompanySystemId);
		}
		
		public Collection<ViewAccessItemSetDto> findAssignedAvailableModules(
				ProfileCompanySystemDtoId profileCompanySystemId,
				Boolean loadAll) {

			return profileG.findAssignedAvailableModules(profileCompanySystemId, loadAll);
		}

		/**
		 * Keyed by a profile access item set id, whereas the overload below takes a set DTO plus
		 * profile id, company id and loadAll.
		 */
		public Collection<ViewAccessItemDto> findAssignedAvailableOptions(ViewProfileAccessItemSetDtoId profileAccessItemSetId)
		{
			return profileG.findAssignedAvailableOptions(profileAccessItemSetId);
		}
		
		@Override
		public Collection<ViewAccessItemDto> findAssignedAvailableOptions(
				ViewAccessItemSetDto viewAccessItemSetDto, String profileId,
				Integer companyId, Boolean loadAll) {
			return profileG.findAssignedAvailableOptions(viewAccessItemSetDto, profileId , companyId , loadAll );
		}
		
		
		public Collection<ViewAccessItemFunctionDto> findAssignedAvailableFunctions(
				ProfileAccessItemDtoId profileAccessItemId) {

			return profileG.findAssignedAvailableFunctions(profileAccessItemId);
		}
		
		
		
		/**
		 * profileId and userId are both String, so their positions must match the gestor's
		 * signature; a swap would still compile.
		 */
		public void updateMasiveProfile(String profileId,String userId,Integer companyId,Boolean status){
			profileG.updateMasiveProfile(profileId,userId,companyId,status);
		}
		
		
		
		/**
		 * systemId and perfilId are both String and are forwarded in this order, so mixing them up
		 * compiles silently.
		 */
		public UserSessionInfoEST getMenuUser(UserDto user, String systemId ,String perfilId ,Integer codigoCompania )
		{
			return profileG.getMenuUser(user, systemId , perfilId , codigoCompania);
		}
		
	


}
