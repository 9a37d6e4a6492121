/*
 * Search or creation request for profiles (ProfileDto) built on BaseVO. It carries a company id
 * plus four flags, all false by default: counting a profile's systems, counting its sub-profiles,
 * loading the sub-profiles, and arranging the results as a hierarchical tree.
 */
package ec.com.smx.frameworkv2.vo;

import ec.com.kruger.utilitario.dao.commons.dto.BaseVO;
import ec.com.smx.frameworkv2.security.dto.ProfileDto;

/**
 * Busqueda o creacion de perfiles, con la compania y las marcas de lo que se carga con ellos.
 */
public class ProfileVO extends BaseVO<ProfileDto> {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so null means no company was given; how that case is handled is decided by the code
	 * that reads it.
	 */
	private Integer companyId;

	private boolean allowCountSystems;

	private boolean allowCountSubProfile;

	private boolean allowInstantiateSubprofile;

	private boolean hierarchicalTree;

	public Integer getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Integer companyId) {
		this.companyId = companyId;
	}

	public boolean isAllowCountSystems() {
		return allowCountSystems;
	}

	public void setAllowCountSystems(boolean allowCountSystems) {
		this.allowCountSystems = allowCountSystems;
	}

	public boolean isAllowCountSubProfile() {
		return allowCountSubProfile;
	}

	public void setAllowCountSubProfile(boolean allowCountSubProfile) {
		this.allowCountSubProfile = allowCountSubProfile;
	}

	public boolean isAllowInstantiateSubprofile() {
		return allowInstantiateSubprofile;
	}

	public void setAllowInstantiateSubprofile(boolean allowInstantiateSubprofile) {
		this.allowInstantiateSubprofile = allowInstantiateSubprofile;
	}

	public boolean isHierarchicalTree() {
		return hierarchicalTree;
	}

	public void setHierarchicalTree(boolean hierarchicalTree) {
		this.hierarchicalTree = hierarchicalTree;
	}
}
