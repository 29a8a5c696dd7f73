/*
 * Tests for the rules below the screens, run on small XML strings and hand-built objects. They
 * cover the sorting and filtering of the XML parsers, how hospitals are linked to cases, which
 * news feeds are shown, the degrees-minutes-seconds text, the mapping of the register service's
 * answer to a user state, and which action rows PersonAdapter builds. names turns each parsed list
 * into plain strings, so one list comparison checks both the content and the order.
 */
package de.cyrirex.ems;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import de.cyrirex.ems.adapters.PersonAdapter;
import de.cyrirex.ems.domain.EmergencyCase;
import de.cyrirex.ems.domain.FeedObject;
import de.cyrirex.ems.domain.Hospital;
import de.cyrirex.ems.domain.Person;
import de.cyrirex.ems.enums.UserState;
import de.cyrirex.ems.services.ConvertService;
import de.cyrirex.ems.services.RegisterService;
import de.cyrirex.ems.services.XMLDataService;
import de.cyrirex.ems.views.CellWithSubtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTest {

	private static <T> List<String> names(List<T> list, Function<T, String> name) {
		return list.stream().map(name).collect(Collectors.toList());
	}

	@Test
	public void emergenciesAndCasesAreSortedAndABadEntryEndsTheList() {
		// Output is sorted by name. The entry with img 'x' stops parsing, so it and the later
		// 'After' entry are dropped, leaving Cardiac and Trauma.
		assertEquals(Arrays.asList("Cardiac", "Trauma"), names(XMLDataService.parseAllEmergencies("<r>"
				+ "<emergency id='1' img='trauma.png'>Trauma</emergency><emergency id='2' img='cardiac.png'>Cardiac</emergency>"
				+ "<emergency id='3' img='x'>Short image</emergency><emergency id='4' img='y.png'>After</emergency></r>"),
				e -> e.getName()));
		// The id 'x' stops parsing, so 'After' is dropped. "&amp;lt;" arrives as "&lt;" text and
		// ends up as "<", so entities in the text are decoded once more.
		app.setCases(XMLDataService.parseAllCases("<r><case id='1' emergency='2'>Stroke</case>"
				+ "<case id='2' emergency='2'>Burns &amp;lt;10%</case><case id='3' emergency='5'>Asthma</case>"
				+ "<case id='x' emergency='2'>Bad</case><case id='4' emergency='2'>After</case></r>"));
		assertEquals(Arrays.asList("Asthma", "Burns <10%", "Stroke"), names(app.getCases(), c -> c.getName()));
		// Case 3 belongs to emergency 5, so it appears in all cases but not in the cases of
		// emergency 2.
		assertEquals(Arrays.asList("Burns <10%", "Stroke"),
				names(XMLDataService.getEmergencyCasesForEmergency(2), c -> c.getName()));
	}

	@Test
	public void hospitalsAreLinkedToTheirCasesAndFoundByThem() {
		// Two cases share id 1 in different emergencies, so a hospital link must name both the
		// emergency and the case.
		app.setCases(new ArrayList<>(Arrays.asList(new EmergencyCase(1, "Chest pain", 2), new EmergencyCase(1, "Stroke", 4),
				new EmergencyCase(2, "Cardiac arrest", 2))));
		// Each item in ids is emergency:case. Zeta's "2:1,4:1" links it to Chest pain (emergency
		// 2, case 1) and to Stroke (emergency 4, case 1).
		app.setHospitals(XMLDataService.parseAllHospitals("<r>"
				+ "<hospital id='1' name='Zeta'><img>sm_agh.png</img><lat>40.5</lat><lng>-80</lng><cases ids='2:1,4:1'/></hospital>"
				+ "<hospital id='2' name='Alpha'><img>.png</img><cases ids='2:2'/></hospital>"
				+ "<hospital id='3' name='Blank place'><lat> </lat><lng/><cases ids='2:1'/></hospital>"
				+ "<hospital id='4' name='No cases'/><hospital id='5' name='After'><cases ids='2:1'/></hospital></r>"));
		List<Hospital> all = app.getHospitals();
		assertEquals(Arrays.asList("After", "Alpha", "Blank place", "No cases", "Zeta"), names(all, h -> h.getName()));
		assertEquals(Arrays.asList("Chest pain", "Stroke"), names(all.get(4).getCases(), c -> c.getName()));
		// ".png" is cut from the image name, so "sm_agh.png" gives "sm_agh" and ".png" alone gives
		// "".
		assertEquals("sm_agh", all.get(4).getImg());
		assertEquals("", all.get(1).getImg());
		// A blank or empty coordinate is read as 0.0.
		assertEquals(0.0, all.get(2).getLocation().getLatitude(), 0);
		assertEquals(Arrays.asList(), all.get(3).getCases());
		// findHospitals takes the emergency, then the case: (2, 1) matches the three hospitals
		// linked by "2:1", and (4, 2) matches none.
		assertEquals(Arrays.asList("After", "Blank place", "Zeta"), names(XMLDataService.findHospitals(2, 1), h -> h.getName()));
		assertEquals(Arrays.asList("Alpha"), names(XMLDataService.findHospitals(2, 2), h -> h.getName()));
		assertEquals(Arrays.asList(), XMLDataService.findHospitals(4, 2));
	}

	@Test
	public void newsShowPublishedFeedsForAllAndThisDevicesOwnNewestFirst() {
		String feed = "<feed id='%d' isArchived='%d' isPublished='%d' modifiedDate='%s'><udid>%s</udid><title>%s</title></feed>";
		app.setNews(XMLDataService.parseAllNews("<r>"
				+ String.format(feed, 1, 0, 1, "2026-01-01 10:00:00", "-", "Old")
				+ String.format(feed, 2, 0, 0, "2026-05-01 10:00:00", "-", "Unpublished")
				+ String.format(feed, 3, 0, 0, "2026-03-01 10:00:00", app.getUdid(), "Mine")
				+ String.format(feed, 4, 0, 1, "2026-04-01 10:00:00", "another-device", "Other device")
				+ String.format(feed, 5, 1, 1, "2026-02-01 10:00:00", "-", "Archived")
				+ String.format(feed, 6, 0, 1, "2026-06-01", "-", "Bad date")
				+ String.format(feed, 7, 0, 1, "2026-07-01 10:00:00", "-", "After") + "</r>"));
		// Outcome: Unpublished and Other device are dropped, Mine stays although unpublished
		// because its udid is this device's, the date without a time stops parsing before After,
		// and the rest is ordered by date, newest first.
		assertEquals(Arrays.asList("Mine", "Archived", "Old"), names(app.getNews(), FeedObject::getTitle));
		// actualNews leaves out the archived feed, and archivedNews holds only that one.
		assertEquals(Arrays.asList("Mine", "Old"), names(app.actualNews(), FeedObject::getTitle));
		assertEquals(Arrays.asList("Archived"), names(app.archivedNews(), FeedObject::getTitle));
	}

	@Test
	public void personsAreSortedByLastName() {
		String person = "<person id='%d' hid='1'><firstname>A</firstname><lastname>%s</lastname></person>";
		// Sorted by last name. The person with id 'x' stops parsing, so After is dropped.
		assertEquals(Arrays.asList("Adams", "Brooks", "Young"), names(XMLDataService.parseAllPersons("<r>"
				+ String.format(person, 1, "Young") + String.format(person, 2, "Adams") + String.format(person, 3, "Brooks")
				+ "<person id='x' hid='1'><lastname>Bad</lastname></person>" + String.format(person, 5, "After") + "</r>"),
				Person::getLastname));
	}

	@Test
	public void coordinatesInDegreesMinutesSeconds() {
		// With false the parts carry °, ′ and ″ signs, and with true they are separated by spaces.
		// 12.5 gives 12°, 0.5 × 60 = 30′ and 0″.
		assertEquals("12\u00b0 30\u2032 0\u2033", ConvertService.strCoord(12.5, false));
		assertEquals("40 26 26", ConvertService.strCoord(40.4406, true));
		assertEquals("-79\u00b0 59\u2032 45\u2033", ConvertService.strCoord(-79.9959, false));
		// The minus sign is kept even when the degree part is 0.
		assertEquals("-0 30 0", ConvertService.strCoord(-0.5, true));
	}

	@Test
	public void userStateIsTheServicesNumberElseNone() throws Exception {
		// Answers 1, 2 and 3 give pending, granted and blocked, while a non-number and an unknown
		// number both give None.
		Object[] answers = { 1, 2, 3, "granted", 9 };
		UserState[] states = { UserState.UserStatePending, UserState.UserStateGranted, UserState.UserStateBlocked,
				UserState.UserStateNone, UserState.UserStateNone };
		for (int k = 0; k < answers.length; k++) {
			setUserState(answers[k]);
			assertEquals(states[k], RegisterService.getUserState());
		}
		setUserState(2);
		// With the service stopped, the state falls back to None even after state 2 was set.
		stopService();
		assertEquals(UserState.UserStateNone, RegisterService.getUserState());
	}

	@Test
	public void personRowsFollowTheContactData() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		// mail, sms, phone present or not -> the rows' actions: 555 mail, 556 message, 557 office, 558 mobile
		String[][] sets = { { "m", "", "" }, { "", "s", "" }, { "", "", "p" }, { "m", "s", "" }, { "m", "", "p" },
				{ "", "s", "p" }, { "m", "s", "p" } };
		// By these cases, 558 appears only when both the SMS and phone fields are set, ahead of
		// 557 without mail and after it with mail.
		String[] rows = { "[555]", "[556]", "[557]", "[555, 556]", "[555, 557]", "[556, 558, 557]", "[555, 556, 557, 558]" };
		for (int k = 0; k < sets.length; k++) {
			Person p = new Person();
			p.setFirstname("A");
			p.setLastname("B");
			p.setTitle("");
			p.setMail(sets[k][0]);
			p.setSms(sets[k][1]);
			p.setPhone(sets[k][2]);
			PersonAdapter adapter = new PersonAdapter(activity, p);
			List<Integer> tags = new ArrayList<>();
			// Row 0 is left out of the loop; each later row's action is read from the tag of its
			// CellWithSubtitle.
			for (int r = 1; r < adapter.getCount(); r++) {
				tags.add(((CellWithSubtitle) adapter.getView(r, null, parent).getTag()).tag);
			}
			assertEquals(rows[k], tags.toString());
		}
	}
}
