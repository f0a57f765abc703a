/*
 * Registers its handlers with the StandInServer in the constructor and keeps each kind of record
 * as a list of maps, which every call scans from start to end. The handlers lock on the
 * TechparkApi instance, while the ids come from the shared Store counter. applyEntry copies the
 * space's issuerId into the application, and that copy is what listApplyEntries filters on and
 * what updateStatus checks the caller against. listForRents pages by id: with pageSize 2 and ids
 * 5, 7 and 9, it returns 5 and 7 with next anchor 7, and anchor 7 then returns 9 with no next
 * anchor.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's stand-in, area /techpark/entry (enterprise settlement) with the buildings of
 * /community/listBuildings and /community/getBuilding and the lease contracts of /contract: a
 * community's buildings, the spaces for rent in it and who issued each, the enterprises settled in
 * it, each in a building, with their address, phone and description, the park's lease promotion
 * settings, each organization's contracts (all set up by the park's administration: a test's own
 * calls), and the applications to enter that users send, which the issuer of the space applied
 * for sees and marks.
 */
public class TechparkApi {

    private static final byte PROCESSING = 1;

    private final Store store;
    private final List<Map<String, Object>> buildings = new ArrayList<>();
    private final List<Map<String, Object>> forRents = new ArrayList<>();
    private final List<Map<String, Object>> entries = new ArrayList<>();
    private final List<Map<String, Object>> contracts = new ArrayList<>();
    private final List<Map<String, Object>> enterprises = new ArrayList<>();
    /** The fields of LeasePromotionConfigDTO: every feature off until set. */
    private final Map<String, Object> config = new HashMap<>();

    TechparkApi(StandInServer server) {
        store = server.store();
        for (String flag : new String[] {"rentAmountFlag", "issuingLeaseFlag", "issuerManageFlag", "parkIndroduceFlag",
                "renewFlag", "areaSearchFlag"}) {
            config.put(flag, (byte) 0);
        }
        server.on("/community/listBuildings", this::listBuildings);
        server.on("/community/getBuilding", call -> find(buildings, call.longParam("buildingId")));
        server.on("/techpark/entry/getLeasePromotionConfig", call -> config);
        server.on("/techpark/entry/checkIsLeaseIssuer", this::checkIsLeaseIssuer);
        server.on("/techpark/entry/listForRents", this::listForRents);
        server.on("/techpark/entry/applyEntry", this::applyEntry);
        server.on("/techpark/entry/listApplyEntrys", this::listApplyEntries);
        server.on("/techpark/entry/updateApplyEntryStatus", this::updateStatus);
        server.on("/techpark/entry/listEnterpriseDetails", this::listEnterpriseDetails);
        server.on("/contract/listContractsByOraganizationId", this::listContracts);
    }

    /** Adds a building (fields of BuildingDTO) to a community; returns its id. */
    public synchronized long addBuilding(long communityId, String name, String address, String contact,
            Double latitude, Double longitude) {
        Map<String, Object> building = new HashMap<>();
        building.put("id", store.nextId());
        building.put("communityId", communityId);
        building.put("name", name);
        building.put("buildingName", name);
        building.put("address", address);
        building.put("contact", contact);
        building.put("latitude", latitude);
        building.put("longitude", longitude);
        buildings.add(building);
        return (Long) building.get("id");
    }

    /** Publishes a space for rent (fields of BuildingForRentDTO) of a community, issued by a user; returns its id. */
    public synchronized long addForRent(long communityId, long issuerId, String subject, String buildingName,
            String rentAreas) {
        Map<String, Object> rent = new HashMap<>();
        rent.put("id", store.nextId());
        rent.put("communityId", communityId);
        rent.put("issuerId", issuerId);
        rent.put("issuerType", "normal_user");
        rent.put("subject", subject);
        rent.put("buildingName", buildingName);
        rent.put("rentAreas", rentAreas);
        rent.put("enterTime", System.currentTimeMillis());
        rent.put("description", "");
        forRents.add(rent);
        return (Long) rent.get("id");
    }

    /** Sets one flag of the lease promotion settings (rentAmountFlag, parkIndroduceFlag, renewFlag...). */
    public synchronized void setConfig(String flag, byte value) {
        config.put(flag, value);
    }

    /** Adds a lease contract (fields of ContractDTO) of an organization for an apartment of a building. */
    public synchronized void addContract(long organizationId, String number, long endDate, String buildingName,
            String apartmentName) {
        Map<String, Object> apartment = new HashMap<>();
        apartment.put("buildingName", buildingName);
        apartment.put("apartmentName", apartmentName);
        Map<String, Object> contract = new HashMap<>();
        contract.put("id", store.nextId());
        contract.put("organizationId", organizationId);
        contract.put("contractNumber", number);
        contract.put("contractEndDate", endDate);
        List<Object> apartments = new ArrayList<>();
        apartments.add(apartment);
        contract.put("buildings", apartments);
        contracts.add(contract);
    }

    /** Settles an enterprise (fields of EnterpriseDetailDTO) in a building of a community. */
    public synchronized void addEnterprise(long communityId, long buildingId, String name, String address, String phone) {
        Map<String, Object> enterprise = new HashMap<>();
        enterprise.put("communityId", communityId);
        enterprise.put("buildingId", buildingId);
        enterprise.put("enterpriseName", name);
        enterprise.put("address", address);
        enterprise.put("contactPhone", phone);
        enterprise.put("description", name + ", " + address);
        enterprises.add(enterprise);
    }

    /** The applications received so far, with the command's fields and the applicant's id. */
    public synchronized List<Map<String, Object>> entries() {
        return new ArrayList<>(entries);
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, Long id) {
        for (Map<String, Object> item : items) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new StandInServer.Refusal(404, "no such item " + id);
    }

    private static List<Object> of(List<Map<String, Object>> items, String key, Object value) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (item.get(key).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private synchronized Object listBuildings(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("buildings", of(buildings, "communityId", call.longParam("communityId")));
        return response;
    }

    private synchronized Object checkIsLeaseIssuer(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("flag", (byte) (of(forRents, "issuerId", call.user().id).isEmpty() ? 0 : 1));
        return response;
    }

    /** A page of the community's spaces after the anchor (an id), pageSize long. */
    private synchronized Object listForRents(StandInServer.Call call) {
        Long anchor = call.longParam("pageAnchor");
        Long size = call.longParam("pageSize");
        List<Object> page = new ArrayList<>();
        Long next = null;
        for (Object rent : of(forRents, "communityId", call.longParam("communityId"))) {
            Long id = (Long) ((Map<?, ?>) rent).get("id");
            if (anchor == null || id > anchor) {
                if (size != null && page.size() == size) {
                    next = (Long) ((Map<?, ?>) page.get(page.size() - 1)).get("id");
                    break;
                }
                page.add(rent);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("dtos", page);
        response.put("nextPageAnchor", next);
        return response;
    }

    /** Files the application, for the building or space it names; the answer carries no page to go on to. */
    private synchronized Object applyEntry(StandInServer.Call call) {
        Store.User user = call.user();
        Map<String, Object> entry = new HashMap<>(call.params);
        entry.put("id", store.nextId());
        entry.put("userId", user.id);
        entry.put("applyContact", call.param("contactPhone"));
        entry.put("status", PROCESSING);
        entry.put("createTime", System.currentTimeMillis());
        // The source is a space for rent or a building (the building screens send their own
        // building's id as the source); ids are unique over both.
        Long sourceId = call.longParam("sourceId");
        for (Map<String, Object> source : forRents) {
            if (source.get("id").equals(sourceId)) {
                entry.put("buildingName", source.get("buildingName"));
                entry.put("issuerId", source.get("issuerId"));
            }
        }
        for (Map<String, Object> source : buildings) {
            if (source.get("id").equals(sourceId)) {
                entry.put("buildingName", source.get("name"));
            }
        }
        entries.add(entry);
        return new HashMap<String, Object>();
    }

    /** The applications for the spaces that the lease issuer published. */
    private synchronized Object listApplyEntries(StandInServer.Call call) {
        call.user();
        Map<String, Object> response = new HashMap<>();
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> entry : entries) {
            if (call.longParam("leaseIssuerId").equals(entry.get("issuerId"))) {
                Map<String, Object> dto = new HashMap<>();
                for (String key : new String[] {"id", "buildingName", "applyUserName", "applyContact", "enterpriseName",
                        "description", "status", "createTime"}) {
                    dto.put(key, entry.get(key));
                }
                found.add(dto);
            }
        }
        response.put("entrys", found);
        return response;
    }

    /** Only the issuer of the space applied for marks the application. */
    private synchronized Object updateStatus(StandInServer.Call call) {
        Map<String, Object> entry = find(entries, call.longParam("id"));
        if (!Long.valueOf(call.user().id).equals(entry.get("issuerId"))) {
            throw new StandInServer.Refusal(403, "not the issuer");
        }
        entry.put("status", call.longParam("status").byteValue());
        return null;
    }

    /** The enterprises settled in the community, or in one building of it. */
    private synchronized Object listEnterpriseDetails(StandInServer.Call call) {
        Long buildingId = call.longParam("buildingId");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> enterprise : enterprises) {
            if (enterprise.get("communityId").equals(call.longParam("communityId"))
                    && (buildingId == null || enterprise.get("buildingId").equals(buildingId))) {
                found.add(enterprise);
            }
        }
        Map<String, Object> response = new HashMap<>();
        response.put("details", found);
        return response;
    }

    private synchronized Object listContracts(StandInServer.Call call) {
        Map<String, Object> response = new HashMap<>();
        response.put("contracts", of(contracts, "organizationId", call.longParam("organizationId")));
        return response;
    }
}
