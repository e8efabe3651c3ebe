/*
 * Stand-in for the maker's library com.nazca, which can't be had: the portal's package list service.
 */
package com.nazca.oa.common.service;

import com.nazca.oa.common.ThirdPartySoftware;

import java.util.List;

public interface SoftwareUpdateQueryService {

    List<ThirdPartySoftware> getThirdPartySoftwares(String osName, String osArch, String version);
}
