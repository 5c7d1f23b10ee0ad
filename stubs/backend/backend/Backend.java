/*
 * Stand-in for the delivery app's backend server: the JSON web service the app reaches at its server
 * setting (Constants.SERVER_URL). It is not that server; tests and the start command run it.
 *
 * A plain JDK HTTP server on localhost (port chosen at start). POST to any path = one command
 * ({"command": ...} in, {"response","responseFor","responseMessage","responseData"} out); GET
 * /pricing/<employee>.csv = the price list a retrievePricing answer points at. Its data lives in
 * memory, seeded from seed.json beside this file, and every command works on it. It records every
 * request it receives. Licence checks (validateHOSLicensing) are always refused.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Backend
{
	private static final String PASS = "PASS", FAIL = "FAIL", CONFLICT = "CONFLICT";

	// Header of the pricing CSV: the PriceListLine table's columns; customer and its name come first
	// because the app also makes a customer from columns 0 and 1
	static final String[][] PRICING_COLUMNS = {{"customer", "customer"}, {"customer_desc", "customerDescription"},
			{"sequence", "sequence"}, {"product_code", "productCode"}, {"product_number", "productNumber"},
			{"product_description", "productDescription"}, {"unit_price", "unitPrice"}, {"upc", "upc"},
			{"cross_reference_code", "crossReferenceCode"}};

	private final HttpServer server;
	private final JSONObject data;
	private final List<JSONObject> received = new ArrayList<>();
	private final Map<String, Integer> counters = new HashMap<>();
	// The number each submission got, by command, key and content: a request that repeats one whole (its answer was
	// lost) gets that number again; a new record under a key used before gets its own
	private final Map<String, String> numbered = new HashMap<>();

	/** Starts on a free localhost port with the shipped seed data. */
	public static Backend start() throws IOException, JSONException
	{
		return new Backend(new JSONObject(readSeed()), 0);
	}

	public Backend(JSONObject seed, int port) throws IOException
	{
		data = seed;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws Exception
	{
		Backend backend = new Backend(new JSONObject(readSeed()), args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Backend stand-in listening at " + backend.url());
	}

	// seed.json, read from the project folder
	private static String readSeed() throws IOException
	{
		return Files.readString(Paths.get("stubs/backend/backend/seed.json"));
	}

	// ---- accessors for tests ----

	/** The URL to use as the app's server setting. */
	public String url()
	{
		return "http://127.0.0.1:" + port() + "/services";
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	/** Every request received, in order. */
	public synchronized List<JSONObject> requests()
	{
		return new ArrayList<>(received);
	}

	public synchronized List<JSONObject> requests(String command)
	{
		List<JSONObject> result = new ArrayList<>();
		for (JSONObject request : received)
			if (command.equals(request.optString("command")))
				result.add(request);
		return result;
	}

	/** The live data: the seed as the commands have changed it (lock on this Backend to change it). */
	public synchronized JSONObject data()
	{
		return data;
	}

	/** A list of what was received or made: locations, photos, invoices, scans, locationExceptions,
	 *  skipStopExceptions, geofenceEvents, sentMessages, credits, futureOrders, exports, ... */
	public synchronized JSONArray list(String name)
	{
		JSONArray list = data.optJSONArray(name);
		if (list == null)
		{
			list = new JSONArray();
			try
			{
				data.put(name, list);
			}
			catch (JSONException e)
			{
				throw new IllegalStateException(e);
			}
		}
		return list;
	}

	public synchronized JSONObject trip(String company, String tripNumber)
	{
		return findTrip(company, tripNumber);
	}

	// ---- HTTP ----

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			if ("GET".equals(exchange.getRequestMethod()))
			{
				String csv = pricingCsv(exchange.getRequestURI().getPath());
				respond(exchange, csv == null ? 404 : 200, "text/csv; charset=utf-8", csv == null ? "Not found" : csv);
				return;
			}
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject answer;
			synchronized (this)
			{
				JSONObject request;
				try
				{
					request = new JSONObject(body);
				}
				catch (JSONException e)
				{
					request = null;
				}
				if (request == null)
				{
					answer = answer("", "MALFORMED", "The request is not a JSON object");
				}
				else
				{
					received.add(request);
					try
					{
						answer = dispatch(request.optString("command"), request);
					}
					catch (JSONException | RuntimeException e)
					{
						answer = answer(request.optString("command"), "ERROR", String.valueOf(e));
					}
				}
			}
			respond(exchange, 200, "application/json; charset=utf-8", answer.toString());
		}
		catch (JSONException e)
		{
			respond(exchange, 500, "text/plain", String.valueOf(e));
		}
		finally
		{
			exchange.close();
		}
	}

	private static void respond(HttpExchange exchange, int status, String type, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	// ---- commands ----

	private JSONObject dispatch(String cmd, JSONObject req) throws JSONException
	{
		switch (cmd)
		{
			case "testServerConnection": return answer(cmd, PASS, null);
			case "validateHOSLicensing": return validateHOSLicensing(cmd);
			case "getSystemSettings": return withData(answer(cmd, PASS, null), "allowDisablingLocationTracking", data.getJSONObject("controlFile").optBoolean("allowDisablingLocationTracking"));
			case "validateDriver": return validateDriver(cmd, req);
			case "retrieveTrucks": return withData(answer(cmd, PASS, null), "trucks", data.getJSONArray("trucks"));
			case "retrieveTrailers": return withData(answer(cmd, PASS, null), "trailers", data.getJSONArray("trailers"));
			case "syncELDRecords": return syncELDRecords(cmd, req);
			case "calculateGeoLocation": return calculateGeoLocation(cmd, req);
			case "submitExportELDData": return submitExport(cmd, req);
			case "retrieveResponseExportELDData": return retrieveExportResponse(cmd, req);
			case "retrieveCompanyInfo": return withData(answer(cmd, PASS, null), "companies", data.getJSONArray("companies"));
			case "sendInvoice": return sendInvoice(cmd, req);
			case "removeTransactionsFromTrip": return removeTransactions(cmd, req);
			case "processGeofenceEvents": return processGeofenceEvents(cmd, req);
		}

		// The rest act for a driver, named by employee number
		JSONObject driver = driverBy("employee", req.optString("driver"));
		if (driver == null)
			return answer(cmd, FAIL, "Unknown driver " + req.optString("driver"));
		switch (cmd)
		{
			case "retrieveTrips": return tripData(answer(cmd, PASS, null), driver);
			case "submitTripChanges": return submitTripChanges(cmd, req, driver);
			case "retrieveOperatorLookup": return withData(answer(cmd, PASS, null), "operators", data.getJSONArray("operators"));
			case "writeLocations": return record(cmd, req, "locations", "locations");
			case "writeLocationExceptions": return record(cmd, req, "exceptions", "locationExceptions");
			case "writeSkipStopExceptions": return record(cmd, req, "exceptions", "skipStopExceptions");
			case "writePhotos": return writePhotos(cmd, req);
			case "submitProductScans": return submitProductScans(cmd, req);
			case "composeMessage": return sendMessage(cmd, req, null);
			case "replyToMessage": return sendMessage(cmd, req, req.optInt("messageNum"));
			case "submitTruckQCReport": return submitTruckQCReport(cmd, req);
			case "updateGeocode": return updateGeocode(cmd, req);
			case "retrievePastTransactions": return retrievePastTransactions(cmd, req);
			case "submitCredit": return submitCredit(cmd, req);
			case "retrieveFutureTransactions": return retrieveFutureTransactions(cmd, req, driver);
			case "submitOrder": return submitOrder(cmd, req);
			case "retrievePricing": return withData(answer(cmd, PASS, null), "lcEncodedFiles",
					new JSONArray().put(obj("url", "http://localhost:" + port() + "/pricing/" + driver.getString("employee") + ".csv")));
			default: return answer(cmd, "UNSUPPORTED", "Unsupported command " + cmd);
		}
	}

	private JSONObject validateHOSLicensing(String cmd) throws JSONException
	{
		// A licence server that always refuses: no HOS and no driver licence for this device
		return withData(answer(cmd, FAIL, "This device is not licensed"), "haveDriver", false, "haveHOS", false,
				"licensesAvailable", false, "deviceRegistered", false, "allowDisablingHos", false);
	}

	private JSONObject validateDriver(String cmd, JSONObject req) throws JSONException
	{
		JSONObject driver = driverBy("userId", req.optString("userId"));
		if (driver == null || !driver.optString("password").equals(req.optString("password")))
			return answer(cmd, FAIL, "Invalid user ID or password");

		JSONObject answer = answer(cmd, PASS, null);
		answer.put("name", driver.getString("name"));
		answer.put("employee", driver.getString("employee"));
		return withData(answer, "deliveryEnabled", driver.optBoolean("deliveryEnabled", true),
				"hosEnabled", req.optBoolean("useHOS") && driver.optBoolean("hosEnabled"),
				"truckQCParameters", copy(data.getJSONObject("truckQCParameters")),
				"HOS", obj("session", data.getJSONObject("session"), "driver", driver.optJSONObject("hos") == null ? new JSONObject() : driver.getJSONObject("hos"),
						"loginData", driver.optJSONArray("loginData") == null ? new JSONArray() : driver.getJSONArray("loginData")));
	}

	// What retrieveTrips and submitTripChanges answer with (top level, where the app reads it)
	private JSONObject tripData(JSONObject answer, JSONObject driver) throws JSONException
	{
		JSONArray trips = new JSONArray();
		JSONObject customerOrders = new JSONObject();
		JSONObject qcReports = new JSONObject();
		JSONObject allReports = data.optJSONObject("truckQCReports");
		for (JSONObject trip : driverTrips(driver))
		{
			trips.put(copy(trip));
			for (String customer : customers(trip))
				customerOrders.put(customer, ordersFor("pastOrders", customer, trip.optString("comp", "0001")));
			String cab = trip.optString("truck");
			if (allReports != null && allReports.has(cab))
				qcReports.put(cab, copy(allReports.getJSONArray(cab)));
		}
		JSONArray messages = new JSONArray();
		for (JSONObject message : objects(data.getJSONArray("messages")))
		{
			if (message.optString("driver").equals(driver.getString("employee")) && !"true".equals(message.optString("isDeleted")))
			{
				JSONObject copy = copy(message);
				copy.remove("driver");
				messages.put(copy);
			}
		}
		answer.put("controlFile", copy(data.getJSONObject("controlFile")));
		answer.put("trips", trips);
		answer.put("reasonCodes", copy(data.getJSONObject("reasonCodes")));
		answer.put("miscStops", copy(data.getJSONArray("miscStops")));
		answer.put("truckQCReports", qcReports);
		answer.put("customerOrders", customerOrders);
		answer.put("messages", messages);
		return answer;
	}

	private JSONObject submitTripChanges(String cmd, JSONObject req, JSONObject driver) throws JSONException
	{
		JSONObject changes = req.optJSONObject("changes");
		if (changes != null && !changes.optString("tripNumber").isEmpty())
		{
			JSONObject trip = findTrip(req.optString("company"), changes.getString("tripNumber"));
			if (trip == null)
				return answer(cmd, FAIL, "Unknown trip " + changes.getString("tripNumber"));
			JSONObject tripChange = changes.optJSONObject("trip");
			if (tripChange != null)
			{
				// Only a value changed here since the app last saw it (neither its original nor its new value) conflicts
				JSONObject original = tripChange.getJSONObject("original"), current = tripChange.getJSONObject("current");
				for (Iterator<String> keys = original.keys(); keys.hasNext(); )
				{
					String key = keys.next();
					String stored = norm(trip.opt(key));
					if (!stored.equals(norm(original.opt(key))) && !stored.equals(norm(current.opt(key))))
						return answer(cmd, CONFLICT, "Trip " + trip.optString("refr") + " was changed on the server (" + key + ")");
				}
				merge(trip, current);
			}
			applyStops(trip, changes.optJSONArray("stops"), data.getJSONArray("miscStops"));
			for (JSONObject change : objects(changes.optJSONArray("transactions")))
			{
				JSONObject transaction = findTransaction(trip, change.optString("company"), change.optString("referenceNumber"));
				if (transaction != null)
					merge(transaction, change.getJSONObject("current"));
			}
			for (JSONObject change : objects(changes.optJSONArray("products")))
				applyProduct(trip, change);
			for (JSONObject change : objects(changes.optJSONArray("inOuts")))
			{
				JSONObject transaction = findTransaction(trip, change.optString("company"), change.optString("referenceNumber"));
				JSONObject current = change.getJSONObject("current");
				JSONObject inOut = transaction == null ? null : find(transaction.optJSONArray("inOuts"), "code", current.optString("code"));
				if (inOut != null)
					merge(inOut, current);
			}
			for (JSONObject change : objects(changes.optJSONArray("tasks")))
			{
				for (JSONObject stop : objects(trip.optJSONArray("stops")))
				{
					JSONObject task = find(stop.optJSONArray("tasks"), "line", String.valueOf(change.optInt("line")));
					if (task != null)
						merge(task, change.getJSONObject("current"));
				}
			}
		}
		for (JSONObject change : objects(req.optJSONArray("messages")))
		{
			for (JSONObject message : objects(data.getJSONArray("messages")))
			{
				if (message.optString("driver").equals(driver.getString("employee")) && message.optInt("messageNum") == change.optInt("messageNum"))
				{
					JSONObject current = change.getJSONObject("current");
					message.put("isRead", String.valueOf(current.optBoolean("isRead")));
					message.put("isDeleted", String.valueOf(current.optBoolean("isDeleted")));
				}
			}
		}
		JSONObject answer = tripData(answer(cmd, PASS, null), driver);
		answer.put("requestTimestamp", obj("requestDate", req.optString("requestDate"), "requestTime", req.optString("requestTime")));
		return answer;
	}

	// Stops are matched by their original number first, then changed (numbers may swap); an original
	// number of 0 is a stop the driver added (a miscellaneous stop, filled from its type)
	private static void applyStops(JSONObject trip, JSONArray changes, JSONArray miscStops) throws JSONException
	{
		List<JSONObject> changed = objects(changes);
		JSONObject[] stops = new JSONObject[changed.size()];
		for (int i = 0; i < stops.length; i++)
		{
			int number = changed.get(i).getJSONObject("original").optInt("stopNumber");
			stops[i] = number == 0 ? null : find(trip.optJSONArray("stops"), "stopNumber", String.valueOf(number));
		}
		for (int i = 0; i < stops.length; i++)
		{
			JSONObject stop = stops[i];
			if (stop == null)
			{
				stop = obj("miscellaneous", true, "transactions", new JSONArray(), "tasks", new JSONArray());
				JSONObject type = find(miscStops, "code", changed.get(i).getJSONObject("current").optString("code"));
				if (type != null)
					stop.put("addr1", type.optString("description2")).put("downTime", type.optBoolean("downTime")).put("minimumDuration", type.optInt("minimumDuration"));
				trip.getJSONArray("stops").put(stop);
			}
			merge(stop, changed.get(i).getJSONObject("current"));
		}
		List<JSONObject> sorted = objects(trip.optJSONArray("stops"));
		sorted.sort((a, b) -> Integer.compare(a.optInt("stopNumber"), b.optInt("stopNumber")));
		trip.put("stops", new JSONArray(sorted));
	}

	private static void applyProduct(JSONObject trip, JSONObject change) throws JSONException
	{
		JSONObject transaction = findTransaction(trip, change.optString("company"), change.optString("referenceNumber"));
		if (transaction == null)
			return;
		JSONObject current = copy(change.getJSONObject("current"));
		JSONObject product = find(transaction.optJSONArray("products"), "line", String.valueOf(change.optInt("line")));
		if (product == null)
		{
			if (!current.optBoolean("isNewLine"))
				return;
			product = obj("line", change.optInt("line"), "description", current.optString("productNumber"));
			if (!transaction.has("products"))
				transaction.put("products", new JSONArray());
			transaction.getJSONArray("products").put(product);
		}
		current.remove("isNewLine");
		merge(product, current);
	}

	private JSONObject record(String cmd, JSONObject req, String key, String list) throws JSONException
	{
		for (JSONObject item : objects(req.optJSONArray(key)))
		{
			JSONObject copy = copy(item);
			copy.put("driver", req.optString("driver"));
			copy.put("device", req.optString("device"));
			list(list).put(copy);
		}
		return answer(cmd, PASS, null);
	}

	private JSONObject writePhotos(String cmd, JSONObject req) throws JSONException
	{
		JSONArray photos = req.optJSONArray("photos"), contents = req.optJSONArray("lcFilesToDecode");
		if (photos == null || contents == null || photos.length() != contents.length())
			return answer(cmd, FAIL, "Each photo needs its content");
		for (int i = 0; i < photos.length(); i++)
		{
			Object content = contents.get(i);
			byte[] bytes = decode(content instanceof JSONObject ? ((JSONObject) content).optString("content") : String.valueOf(content));
			if (bytes == null || bytes.length == 0)
				return answer(cmd, FAIL, "The photo could not be decoded");
			JSONObject photo = copy(photos.getJSONObject(i));
			photo.put("driver", req.optString("driver"));
			photo.put("size", bytes.length);
			list("photos").put(photo);
		}
		return answer(cmd, PASS, null);
	}

	private JSONObject sendInvoice(String cmd, JSONObject req) throws JSONException
	{
		String number = req.optString("invoiceNumber"), company = req.optString("company");
		boolean known = false;
		for (JSONObject trip : objects(data.getJSONArray("trips")))
			known |= findTransaction(trip, company, number) != null;
		if (!known)
			return answer(cmd, FAIL, "Unknown invoice " + number);
		StringBuilder image = new StringBuilder();
		JSONArray chunks = req.optJSONArray("invoiceImage");
		for (int i = 0; chunks != null && i < chunks.length(); i++)
			image.append(chunks.getString(i));
		byte[] bytes = decode(image.toString());
		if (bytes == null || bytes.length == 0)
			return answer(cmd, FAIL, "The signature could not be decoded");
		JSONObject invoice = copy(req);
		invoice.remove("invoiceImage");
		invoice.put("size", bytes.length);
		replaceOrAdd(list("invoices"), invoice, "invoiceNumber");
		return answer(cmd, PASS, null);
	}

	private JSONObject submitProductScans(String cmd, JSONObject req) throws JSONException
	{
		for (JSONObject scan : objects(req.optJSONArray("scans")))
		{
			JSONObject stored = copy(scan);
			stored.put("processed", true);
			stored.put("synced", true);
			list("scans").put(stored);
			for (JSONObject trip : objects(data.getJSONArray("trips")))
			{
				JSONObject transaction = findTransaction(trip, scan.optString("company"), scan.optString("reference"));
				JSONObject product = transaction == null ? null : find(transaction.optJSONArray("products"), "line", String.valueOf(scan.optInt("line")));
				if (product != null)
				{
					if (!product.has("productScans"))
						product.put("productScans", new JSONArray());
					replaceOrAdd(product.getJSONArray("productScans"), stored, "sequenceNumber");
				}
			}
		}
		return answer(cmd, PASS, null);
	}

	private JSONObject processGeofenceEvents(String cmd, JSONObject req) throws JSONException
	{
		for (JSONObject event : objects(req.optJSONArray("geofenceEvents")))
		{
			if (findTrip(req.optString("tripComp"), event.optString("tripNumber")) == null)
				return answer(cmd, FAIL, "Unknown trip " + event.optString("tripNumber"));
		}
		for (JSONObject event : objects(req.optJSONArray("geofenceEvents")))
		{
			JSONObject copy = copy(event);
			copy.put("tripComp", req.optString("tripComp"));
			list("geofenceEvents").put(copy);
		}
		return answer(cmd, PASS, null);
	}

	private JSONObject updateGeocode(String cmd, JSONObject req) throws JSONException
	{
		JSONObject trip = findTrip(req.optString("tripComp"), req.optString("tripNumber"));
		JSONObject stop = trip == null ? null : find(trip.optJSONArray("stops"), "stopNumber", String.valueOf(req.optInt("stopNumber")));
		if (stop == null)
			return answer(cmd, FAIL, "Stop " + req.optInt("stopNumber") + " of trip " + req.optString("tripNumber") + " was not found");
		stop.put("latitude", String.valueOf(req.getDouble("latitude")));
		stop.put("longitude", String.valueOf(req.getDouble("longitude")));
		return answer(cmd, PASS, "The geocode of stop " + stop.optInt("stopNumber") + " (" + stop.optString("name") + ") was updated.");
	}

	private JSONObject removeTransactions(String cmd, JSONObject req) throws JSONException
	{
		JSONObject trip = findTrip(req.optString("tripComp"), req.optString("tripNumber"));
		if (trip == null)
			return answer(cmd, FAIL, "Unknown trip " + req.optString("tripNumber"));
		JSONArray removed = new JSONArray();
		for (JSONObject item : objects(req.optJSONArray("transactions")))
		{
			JSONObject stop = find(trip.optJSONArray("stops"), "stopNumber", String.valueOf(item.optInt("stopNumber")));
			if (stop == null)
				continue;
			JSONArray kept = new JSONArray();
			for (JSONObject transaction : objects(stop.optJSONArray("transactions")))
			{
				if (transaction.optString("refr").equals(item.optString("refr")) && transaction.optString("company").equals(item.optString("srceComp"))
						&& transaction.optString("typeCode").equals(item.optString("srce")))
					removed.put(obj("stopNumber", stop.optInt("stopNumber"), "refr", transaction.optString("refr")));
				else
					kept.put(transaction);
			}
			stop.put("transactions", kept);
		}
		JSONArray stops = new JSONArray();
		for (JSONObject stop : objects(trip.optJSONArray("stops")))
			if (stop.optBoolean("miscellaneous") || stop.optJSONArray("transactions") == null || stop.getJSONArray("transactions").length() > 0)
				stops.put(stop);
		trip.put("stops", stops);
		return withData(answer(cmd, PASS, null), "tripNumber", trip.optString("refr"), "transactionsRemoved", removed);
	}

	private JSONObject sendMessage(String cmd, JSONObject req, Integer replyTo) throws JSONException
	{
		JSONObject message = obj("driver", req.optString("driver"), "toOper", req.optString("toOper"),
				"subject", req.optString("subject"), "text", req.optString("text"));
		if (replyTo != null)
		{
			JSONObject original = null;
			for (JSONObject candidate : objects(data.getJSONArray("messages")))
				if (candidate.optString("driver").equals(req.optString("driver")) && candidate.optInt("messageNum") == replyTo)
					original = candidate;
			if (original == null)
				return answer(cmd, FAIL, "Message " + replyTo + " was not found");
			original.put("isRead", "true");
			message.put("inReplyTo", replyTo);
			message.put("toOper", original.optString("fromOper"));
		}
		if (find(data.getJSONArray("operators"), "code", message.getString("toOper")) == null)
			return answer(cmd, FAIL, "Unknown operator " + message.getString("toOper"));
		message.put("messageNum", next("message", 9001));
		list("sentMessages").put(message);
		return answer(cmd, PASS, null);
	}

	private JSONObject submitTruckQCReport(String cmd, JSONObject req) throws JSONException
	{
		JSONObject report = copy(req.getJSONObject("truckQCReport"));
		JSONObject trip = findTrip(report.optString("company"), report.optString("tripNumber"));
		if (trip == null)
			return answer(cmd, FAIL, "Unknown trip " + report.optString("tripNumber"));
		String tempKey = req.optString("tempKey");
		String cab = trip.optString("truck");
		if (!data.has("truckQCReports"))
			data.put("truckQCReports", new JSONObject());
		JSONObject byCab = data.getJSONObject("truckQCReports");
		if (!byCab.has(cab))
			byCab.put(cab, new JSONArray());

		String submission = cmd + " " + tempKey + " " + report.optString("type") + " " + report.optString("tripNumber")
				+ " " + report.optJSONArray("truckQCParameters");
		report.put("qcNumber", numbered.computeIfAbsent(submission, k -> String.valueOf(next("qc", 300001))));
		report.put("cabCode", cab);
		report.put("route", trip.optString("route"));
		report.put("isProcessed", true);
		// Each parameter as defined here (description, choices or limits), holding the value and comment entered
		JSONArray parameters = new JSONArray();
		for (JSONObject sent : objects(report.optJSONArray("truckQCParameters")))
		{
			JSONObject base = find(data.getJSONObject("truckQCParameters").optJSONArray(report.optString("type")), "code", sent.optString("code"));
			parameters.put(base == null ? sent : copy(base).put("enteredValue", sent.optString("enteredValue")).put("comment", sent.optString("comment")));
		}
		report.put("truckQCParameters", parameters);
		replaceOrAdd(byCab.getJSONArray(cab), copy(report), "qcNumber");
		return withData(answer(cmd, PASS, null), "tempKey", tempKey, "truckQCReport", report);
	}

	private JSONObject retrievePastTransactions(String cmd, JSONObject req) throws JSONException
	{
		JSONObject customerOrders = new JSONObject();
		for (int i = 0; i < req.optJSONArray("customers").length(); i++)
		{
			String customer = req.getJSONArray("customers").getString(i);
			customerOrders.put(customer, ordersFor("pastOrders", customer, req.optString("company")));
		}
		JSONObject answer = answer(cmd, PASS, null);
		answer.put("customerOrders", customerOrders);
		return answer;
	}

	// Each line is credited against the past order line it names, up to the quantity left on it
	private JSONObject submitCredit(String cmd, JSONObject req) throws JSONException
	{
		String creditKey = req.optString("creditKey");
		String submission = cmd + " " + creditKey + " " + req.optString("customer") + " " + req.optJSONArray("lines");
		JSONObject credit = numbered.containsKey(submission) ? find(list("credits"), "creditNumber", numbered.get(submission)) : null;
		if (credit != null)
			return withData(answer(cmd, PASS, null), "creditKey", creditKey, "creditNumber", credit.getString("creditNumber"), "lines", credit.getJSONArray("lines"));

		JSONArray lines = new JSONArray();
		for (JSONObject line : objects(req.optJSONArray("lines")))
		{
			JSONObject order = find(data.getJSONArray("pastOrders"), "refNumber", line.optString("refr"));
			JSONObject orderLine = order == null ? null : find(order.optJSONArray("products"), "line", line.optString("line"));
			if (orderLine == null || !order.optString("company").equals(req.optString("company")))
				return answer(cmd, FAIL, "Sales order " + line.optString("refr") + " line " + line.optString("line") + " was not found");
			double quantity = Math.min(line.optDouble("quantity"), orderLine.optDouble("remainingQuantity"));
			if (quantity <= 0)
				continue;
			orderLine.put("remainingQuantity", orderLine.optDouble("remainingQuantity") - quantity);
			lines.put(obj("originalSalesOrder", line.optString("refr"), "originalSalesOrderLine", line.optString("line"),
					"quantity", quantity, "reasonCode", line.optString("reasonCode")));
		}
		if (lines.length() == 0)
			return answer(cmd, FAIL, "Nothing is left to credit on these lines");
		String creditNumber = String.valueOf(next("credit", 500001));
		numbered.put(submission, creditNumber);
		list("credits").put(obj("creditKey", creditKey, "creditNumber", creditNumber, "driver", req.optString("driver"),
				"company", req.optString("company"), "customer", req.optString("customer"),
				"customerReferenceNumber", req.optString("customerReferenceNumber"), "lines", lines));
		return withData(answer(cmd, PASS, null), "creditKey", creditKey, "creditNumber", creditNumber, "lines", lines);
	}

	private JSONObject retrieveFutureTransactions(String cmd, JSONObject req, JSONObject driver) throws JSONException
	{
		JSONObject customerOrders = new JSONObject();
		for (JSONObject requested : objects(req.optJSONArray("trips")))
		{
			JSONObject trip = findTrip(requested.optString("company"), requested.optString("tripNumber"));
			if (trip != null)
				for (String customer : customers(trip))
					customerOrders.put(customer, ordersFor("futureOrders", customer, trip.optString("comp", "0001")));
		}
		for (JSONObject order : objects(data.getJSONArray("futureOrders")))
			if (order.optString("driver").equals(driver.getString("employee")) && !customerOrders.has(order.optString("customer")))
				customerOrders.put(order.optString("customer"), ordersFor("futureOrders", order.optString("customer"), order.optString("company")));
		JSONObject answer = answer(cmd, PASS, null);
		answer.put("customerOrders", customerOrders);
		return answer;
	}

	// A second order for the same customer and delivery date is refused unless forced
	private JSONObject submitOrder(String cmd, JSONObject req) throws JSONException
	{
		String orderKey = req.optString("orderKey"), customer = req.optString("customer"), company = req.optString("company");
		JSONArray orders = data.getJSONArray("futureOrders");
		String submission = cmd + " " + orderKey + " " + customer + " " + req.optString("deliveryDate") + " " + req.optJSONArray("lines");
		// An edit sends the order under its number; a resend repeats a submission whole
		JSONObject existing = find(orders, "refNumber", orderKey);
		if (existing == null && numbered.containsKey(submission))
			existing = find(orders, "refNumber", numbered.get(submission));
		if (!req.optBoolean("forceSubmit"))
		{
			for (JSONObject order : objects(orders))
			{
				if (order != existing && order.optString("customer").equals(customer) && order.optString("company").equals(company)
						&& order.optString("deliveryDate").equals(req.optString("deliveryDate")))
					return withData(answer(cmd, FAIL, "Customer " + customer + " already has order " + order.optString("refNumber")
							+ " for " + req.optString("deliveryDate")), "allowForceSubmit", true);
			}
		}

		String refNumber = existing != null ? existing.getString("refNumber") : String.valueOf(next("order", 700001));
		numbered.put(submission, refNumber);
		JSONArray products = new JSONArray();
		String customerDesc = "";
		double total = 0;
		for (JSONObject line : objects(req.optJSONArray("lines")))
		{
			JSONObject price = null;
			for (JSONObject candidate : objects(data.getJSONArray("priceList")))
				if (candidate.optString("customer").equals(customer) && candidate.optString("productNumber").equals(line.optString("product")))
					price = candidate;
			if (price == null)
				return withData(answer(cmd, FAIL, "Product " + line.optString("product") + " is not on the price list of " + customer), "allowForceSubmit", false);
			double quantity = line.optDouble("quantity");
			total += quantity * price.optDouble("unitPrice");
			products.put(obj("refr", refNumber, "line", line.optString("line"), "lot", "", "product", line.optString("product"),
					"productNum", price.optString("productNumber"), "productDesc", price.optString("productDescription"),
					"orderQuantity", quantity, "unitPrice", price.optDouble("unitPrice"), "upc", price.optString("upc"),
					"taxPercent1", 0, "taxPercent2", 0, "discountAmount", 0, "remainingQuantity", quantity,
					"crossReferenceCode", price.optString("crossReferenceCode")));
			customerDesc = price.optString("customerDescription");
		}
		JSONObject order = obj("refNumber", refNumber, "driver", req.optString("driver"),
				"deliveryDate", req.optString("deliveryDate"), "customer", customer, "customerDesc", customerDesc,
				"company", company, "totalCost", Math.round(total * 100) / 100.0, "po1", req.optString("po1"),
				"po2", req.optString("po2"), "comment", req.optString("comment"), "products", products);
		JSONObject address = customerAddress(customer);
		if (address != null)
			for (String key : new String[]{"addr1", "addr2", "city", "state", "zipcode"})
				order.put(key, address.optString(key));
		replaceOrAdd(orders, order, "refNumber");
		JSONObject answerOrder = copy(order);
		answerOrder.remove("driver");
		return withData(answer(cmd, PASS, null), "tempKey", orderKey, "order", answerOrder);
	}

	private String pricingCsv(String path)
	{
		if (!path.startsWith("/pricing/") || !path.endsWith(".csv"))
			return null;
		synchronized (this)
		{
			JSONObject driver = driverBy("employee", path.substring("/pricing/".length(), path.length() - ".csv".length()));
			if (driver == null)
				return null;
			List<String> customers = new ArrayList<>();
			for (JSONObject trip : driverTrips(driver))
				customers.addAll(customers(trip));
			StringBuilder csv = new StringBuilder();
			for (String[] column : PRICING_COLUMNS)
				csv.append(csv.length() == 0 ? "" : ",").append(quote(column[0]));
			csv.append('\n');
			for (JSONObject line : objects(data.optJSONArray("priceList")))
			{
				if (!customers.contains(line.optString("customer")))
					continue;
				for (int i = 0; i < PRICING_COLUMNS.length; i++)
					csv.append(i == 0 ? "" : ",").append(quote(line.optString(PRICING_COLUMNS[i][1])));
				csv.append('\n');
			}
			return csv.toString();
		}
	}

	// ---- hours of service ----

	private JSONObject syncELDRecords(String cmd, JSONObject req) throws JSONException
	{
		String user = req.optString("userName");
		JSONObject driver = driverBy("hosUserName", user);
		if (driver == null)
			return answer(cmd, FAIL, "Unknown user " + user);
		JSONObject criteria = req.optJSONObject("fetchCriteria") == null ? new JSONObject() : req.getJSONObject("fetchCriteria");
		if (!data.has("eldRecords"))
			data.put("eldRecords", new JSONObject());
		JSONObject records = data.getJSONObject("eldRecords");

		// Each event joins its driver's record for its date, replacing the same event (device + sequence id)
		List<String> touched = new ArrayList<>();
		for (JSONObject event : objects(req.optJSONArray("events")))
		{
			String key = event.optString("recordDate") + "-" + event.optString("driverUsername");
			if (!records.has(key))
				records.put(key, obj("type", "DailyEventSummary", "recordDate", event.optString("recordDate"),
						"driverUsername", event.optString("driverUsername"), "events", new JSONArray()));
			JSONArray events = records.getJSONObject(key).getJSONArray("events");
			JSONObject stored = copy(event);
			stored.put("syncState", 1);
			boolean replaced = false;
			for (int i = 0; i < events.length(); i++)
			{
				JSONObject old = events.getJSONObject(i);
				if (old.optString("originatingEld").equals(event.optString("originatingEld")) && old.optString("sequenceId").equals(event.optString("sequenceId")))
				{
					if (stored.optInt("uniqueId", -1) < 0)
						stored.put("uniqueId", old.optInt("uniqueId"));
					events.put(i, stored);
					replaced = true;
				}
			}
			if (!replaced)
			{
				if (stored.optInt("uniqueId", -1) < 0)
					stored.put("uniqueId", next("eldEvent", 1)); // the server's id of the event
				events.put(stored);
			}
			if (!touched.contains(key))
				touched.add(key);
		}
		for (JSONObject request : objects(req.optJSONArray("requests")))
			replaceOrAdd(list("eldRequests"), copy(request), request.has("requestId") ? "requestId" : "uniqueId");
		for (JSONObject status : objects(req.optJSONArray("driverStatus")))
			list("driverStatus").put(copy(status));

		String start = criteria.optString("startDate"), end = criteria.optString("endDate"), coDriver = criteria.optString("coDriver");
		// Every driver has a record for each day of the range asked for, empty until events come
		for (String day = start; !start.isEmpty() && day.compareTo(end) <= 0; day = nextDay(day))
			for (String owner : coDriver.isEmpty() ? new String[]{user} : new String[]{user, coDriver})
				if (!records.has(day + "-" + owner))
					records.put(day + "-" + owner, obj("type", "DailyEventSummary", "recordDate", day, "driverUsername", owner, "events", new JSONArray()));
		JSONArray answerRecords = new JSONArray();
		for (Iterator<String> keys = records.keys(); keys.hasNext(); )
		{
			JSONObject record = records.getJSONObject(keys.next());
			String owner = record.optString("driverUsername"), date = record.optString("recordDate");
			boolean inRange = !start.isEmpty() && !end.isEmpty() && date.compareTo(start) >= 0 && date.compareTo(end) <= 0
					&& (owner.equals(user) || (!coDriver.isEmpty() && owner.equals(coDriver)));
			if (inRange || touched.contains(date + "-" + owner))
				answerRecords.put(copy(record));
		}
		JSONArray requests = new JSONArray();
		for (JSONObject request : objects(list("eldRequests")))
			if (user.equals(request.optString("driverUsername")))
				requests.put(copy(request));
		JSONArray drivers = new JSONArray().put(copy(driver.getJSONObject("hos")));
		JSONObject other = coDriver.isEmpty() ? null : driverBy("hosUserName", coDriver);
		if (other != null)
			drivers.put(copy(other.getJSONObject("hos")));
		return withData(answer(cmd, PASS, null), "records", answerRecords, "requests", requests, "drivers", drivers, "conflicts", new JSONArray());
	}

	// "<miles> mi <direction> <city>, <state>" from the nearest place the trips know
	private JSONObject calculateGeoLocation(String cmd, JSONObject req) throws JSONException
	{
		double lat = Double.parseDouble(req.optString("latitude", "0")), lng = Double.parseDouble(req.optString("longitude", "0"));
		JSONObject nearest = null;
		double best = Double.MAX_VALUE;
		for (JSONObject trip : objects(data.getJSONArray("trips")))
		{
			for (JSONObject stop : objects(trip.optJSONArray("stops")))
			{
				if (stop.optString("latitude").isEmpty() || stop.optString("city").isEmpty())
					continue;
				double miles = miles(lat, lng, Double.parseDouble(stop.getString("latitude")), Double.parseDouble(stop.getString("longitude")));
				if (miles < best)
				{
					best = miles;
					nearest = stop;
				}
			}
		}
		if (nearest == null)
			return answer(cmd, FAIL, "No known place near " + lat + ", " + lng);
		double dLat = lat - Double.parseDouble(nearest.getString("latitude"));
		double dLng = (lng - Double.parseDouble(nearest.getString("longitude"))) * Math.cos(Math.toRadians(lat));
		String[] directions = {"E", "NE", "N", "NW", "W", "SW", "S", "SE"};
		String direction = directions[(int) Math.round(((Math.toDegrees(Math.atan2(dLat, dLng)) + 360) % 360) / 45) % 8];
		return withData(answer(cmd, PASS, null), "geoLocation",
				String.format(Locale.US, "%.1f mi %s %s, %s", best, direction, nearest.getString("city"), nearest.optString("state")));
	}

	private static double miles(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// Exports by e-mail (type 3) are done at once; FMCSA exports (1, 2) are polled for with their id
	private JSONObject submitExport(String cmd, JSONObject req) throws JSONException
	{
		if (driverBy("hosUserName", req.optString("userName")) == null)
			return answer(cmd, FAIL, "Unknown user " + req.optString("userName"));
		JSONObject export = copy(req);
		export.put("polls", 0);
		if (req.optInt("exportType") == 3)
		{
			if (req.optString("exportAddress").isEmpty())
				return answer(cmd, FAIL, "An e-mail address is needed");
			list("exports").put(export);
			return answer(cmd, PASS, "The report was e-mailed to " + req.optString("exportAddress"));
		}
		String responseId = String.valueOf(next("export", 1));
		export.put("responseId", responseId);
		list("exports").put(export);
		return withData(answer(cmd, PASS, null), "responseId", responseId);
	}

	private JSONObject retrieveExportResponse(String cmd, JSONObject req) throws JSONException
	{
		JSONObject export = find(list("exports"), "responseId", req.optString("responseId"));
		if (export == null)
			return answer(cmd, FAIL, "Unknown export " + req.optString("responseId"));
		export.put("polls", export.optInt("polls") + 1);
		if (export.getInt("polls") == 1)
			return answer(cmd, "NOT READY", "The export is being processed");
		return answer(cmd, PASS, "The export was accepted");
	}

	// ---- helpers ----

	private static JSONObject answer(String command, String result, String message) throws JSONException
	{
		JSONObject answer = obj("response", result, "responseFor", command, "responseData", new JSONObject());
		if (message != null)
			answer.put("responseMessage", message);
		return answer;
	}

	private static JSONObject withData(JSONObject answer, Object... keyValues) throws JSONException
	{
		JSONObject responseData = answer.getJSONObject("responseData");
		for (int i = 0; i < keyValues.length; i += 2)
			responseData.put((String) keyValues[i], keyValues[i + 1] instanceof JSONObject ? copy((JSONObject) keyValues[i + 1])
					: keyValues[i + 1] instanceof JSONArray ? copy((JSONArray) keyValues[i + 1]) : keyValues[i + 1]);
		return answer;
	}

	private static JSONObject obj(Object... keyValues) throws JSONException
	{
		JSONObject object = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2)
			object.put((String) keyValues[i], keyValues[i + 1]);
		return object;
	}

	private static JSONObject copy(JSONObject object) throws JSONException
	{
		return new JSONObject(object.toString());
	}

	private static JSONArray copy(JSONArray array) throws JSONException
	{
		return new JSONArray(array.toString());
	}

	private static List<JSONObject> objects(JSONArray array)
	{
		List<JSONObject> result = new ArrayList<>();
		for (int i = 0; array != null && i < array.length(); i++)
			if (array.optJSONObject(i) != null)
				result.add(array.optJSONObject(i));
		return result;
	}

	private static JSONObject find(JSONArray array, String key, String value)
	{
		for (JSONObject object : objects(array))
			if (value.equals(object.optString(key)))
				return object;
		return null;
	}

	private static void replaceOrAdd(JSONArray array, JSONObject object, String key) throws JSONException
	{
		for (int i = 0; i < array.length(); i++)
		{
			if (array.optJSONObject(i) != null && array.getJSONObject(i).optString(key).equals(object.optString(key)))
			{
				array.put(i, object);
				return;
			}
		}
		array.put(object);
	}

	private static void merge(JSONObject target, JSONObject values) throws JSONException
	{
		for (Iterator<String> keys = values.keys(); keys.hasNext(); )
		{
			String key = keys.next();
			target.put(key, values.get(key));
		}
	}

	// Compares values as the app's clones hold them: missing, "", 0 and false are the same
	private static String norm(Object value)
	{
		if (value == null || value == JSONObject.NULL || Boolean.FALSE.equals(value))
			return "";
		if (value instanceof Number)
		{
			double number = ((Number) value).doubleValue();
			return number == 0 ? "" : number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
		}
		return value.toString();
	}

	private static byte[] decode(String base64)
	{
		try
		{
			return Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	private static String quote(String value)
	{
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	private static String nextDay(String yyyyMMdd)
	{
		return java.time.LocalDate.parse(yyyyMMdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
	}

	private int next(String counter, int first)
	{
		int value = counters.getOrDefault(counter, first);
		counters.put(counter, value + 1);
		return value;
	}

	// By "userId", "employee" or "hosUserName" (the HOS user name)
	private JSONObject driverBy(String key, String value)
	{
		for (JSONObject driver : objects(data.optJSONArray("drivers")))
		{
			String candidate = "hosUserName".equals(key) ? driver.optJSONObject("hos") == null ? "" : driver.optJSONObject("hos").optString("userName") : driver.optString(key);
			if (!value.isEmpty() && candidate.equalsIgnoreCase(value))
				return driver;
		}
		return null;
	}

	// A trip's "driver" is the user id the driver logs in with
	private List<JSONObject> driverTrips(JSONObject driver)
	{
		List<JSONObject> trips = new ArrayList<>();
		for (JSONObject trip : objects(data.optJSONArray("trips")))
			if (trip.optString("driver").equalsIgnoreCase(driver.optString("userId")))
				trips.add(trip);
		return trips;
	}

	private JSONObject findTrip(String company, String tripNumber)
	{
		for (JSONObject trip : objects(data.optJSONArray("trips")))
			if (trip.optString("refr").equals(tripNumber) && (company.isEmpty() || trip.optString("comp", "0001").equals(company)))
				return trip;
		return null;
	}

	private static JSONObject findTransaction(JSONObject trip, String company, String refr)
	{
		for (JSONObject stop : objects(trip.optJSONArray("stops")))
			for (JSONObject transaction : objects(stop.optJSONArray("transactions")))
				if (transaction.optString("refr").equals(refr) && (company.isEmpty() || transaction.optString("company").equals(company)))
					return transaction;
		return null;
	}

	private static List<String> customers(JSONObject trip)
	{
		List<String> customers = new ArrayList<>();
		for (JSONObject stop : objects(trip.optJSONArray("stops")))
			for (JSONObject transaction : objects(stop.optJSONArray("transactions")))
				if (!transaction.optString("whomCode").isEmpty() && !customers.contains(transaction.optString("whomCode")))
					customers.add(transaction.optString("whomCode"));
		return customers;
	}

	private JSONObject customerAddress(String customer)
	{
		for (JSONObject trip : objects(data.optJSONArray("trips")))
			for (JSONObject stop : objects(trip.optJSONArray("stops")))
				for (JSONObject transaction : objects(stop.optJSONArray("transactions")))
					if (customer.equals(transaction.optString("whomCode")))
						return transaction;
		return null;
	}

	private JSONArray ordersFor(String list, String customer, String company) throws JSONException
	{
		JSONArray orders = new JSONArray();
		for (JSONObject order : objects(data.optJSONArray(list)))
		{
			if (order.optString("customer").equals(customer) && order.optString("company").equals(company))
			{
				JSONObject copy = copy(order);
				copy.remove("driver");
				orders.put(copy);
			}
		}
		return orders;
	}
}
