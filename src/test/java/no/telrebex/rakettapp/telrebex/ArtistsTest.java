/*
 * Checks the artist list screen and the artist page against JSON written to a temporary folder and
 * served through Served. The list tests cover the rows, how a malformed entry cuts the list short,
 * and what a tap puts into the page's intent. The page test covers the name, the description and a
 * picture scaled to keep its proportions. Each test writes its content before starting the screen,
 * then runs the main looper until the downloaded views appear.
 */
package no.telrebex.rakettapp.telrebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArtistsTest {

    /**
     * Host and path of the list file that the tests write; the list screen is expected to fetch
     * its artists from there.
     */
    private static final String LIST = "s3-eu-west-1.amazonaws.com/example-festival/artists/artistsdesc.txt";
    /**
     * Keys of every artist object, in the same order as the intent extras that the first test
     * checks against them.
     */
    private static final String[] FIELDS = {"Name", "Image", "Thumb", "Description", "Spotify", "Facebook", "Instagram"};

    @Rule
    public TemporaryFolder content = new TemporaryFolder();

    /** An artist whose every field but those left out holds the field's name and the artist's. */
    private static String artist(String name, String... leftOut) {
        StringBuilder json = new StringBuilder("{");
        for (String field : FIELDS) {
            if (!Arrays.asList(leftOut).contains(field)) {
                // A comma goes before every field but the first, because the builder then holds
                // only the opening brace; artist("B", "Spotify") gives {"Name":"Name
                // B","Image":"Image B",...} with no Spotify key.
                json.append(json.length() > 1 ? "," : "").append('"').append(field).append("\":\"").append(field).append(' ').append(name).append('"');
            }
        }
        return json.append('}').toString();
    }

    /**
     * Writes the list first, then starts the list screen with no intent, laid out before any
     * download can arrive.
     */
    private RakettArtists artists(String list) throws Exception {
        Served.text(content.getRoot(), LIST, list);
        return Served.start(RakettArtists.class, null);
    }

    @Test
    public void listsEachArtistAndATapOpensItsPage() throws Exception {
        RakettArtists artists = artists("[" + artist("A") + "," + artist("B") + "]");
        ViewGroup list = artists.findViewById(R.id.mainArtists);
        Served.waitFor(() -> list.getChildCount() > 0);
        // The heading comes first, then one name per artist in array order.
        assertEquals(List.of("Artister", "Name A", "Name B"), Served.texts(list));

        // The view with id 1 is expected to be B's row, since every extra checked below ends in "
        // B".
        list.findViewById(1).performClick();
        Intent page = shadowOf(artists).getNextStartedActivity();
        assertEquals(ArtistPresentation.class.getName(), page.getComponent().getClassName());
        String[] extras = {"artistName", "imageUrl", "imageThumb", "description", "spotify", "facebook", "instagram"};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(FIELDS[i] + " B", page.getStringExtra(extras[i]));
        }
    }

    @Test
    public void listStopsAtAnArtistLackingAFieldAndIsEmptyForNoArray() throws Exception {
        // B lacks its Spotify key, so the list is expected to keep A and drop both B and C, not B
        // alone.
        RakettArtists artists = artists("[" + artist("A") + "," + artist("B", "Spotify") + "," + artist("C") + "]");
        ViewGroup list = artists.findViewById(R.id.mainArtists);
        Served.waitFor(() -> list.getChildCount() > 0);
        assertEquals(List.of("Artister", "Name A"), Served.texts(list));

        // A JSON object instead of an array; settle gives the download a fixed time because no
        // view appears that could be waited for.
        ViewGroup none = artists("{\"Name\":\"A\"}").findViewById(R.id.mainArtists);
        Served.settle();
        assertEquals(0, none.getChildCount());
    }

    @Test
    public void artistPageShowsNameImageAndDescription() throws Exception {
        Served.file(content.getRoot(), "assets.example/artist/40.png", Served.png(40));
        Intent intent = new Intent().putExtra("artistName", "A").putExtra("description", "Plays on Friday")
                .putExtra("imageUrl", "https://assets.example/artist/40.png");
        ArtistPresentation page = Robolectric.buildActivity(ArtistPresentation.class, intent).setup().get();
        ViewGroup layout = page.findViewById(R.id.mainArtistPresentation);
        assertEquals(List.of("A", "Plays on Friday"), Served.texts(layout));

        // Child 4 of the page's layout is expected to be the picture.
        ScaleImageView image = (ScaleImageView) layout.getChildAt(4);
        // A height of zero would mean ScaleImageView has not yet been measured against the loaded
        // drawable, so the wait covers a layout pass as well as the download.
        Served.waitFor(() -> image.getDrawable() != null && image.getHeight() > 0);
        // Served.png makes every image 10 pixels high, so ScaleImageView sets height to width * 10
        // / 40; a layout 320 wide gives 80.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Full width, and the picture's proportions: 40 x 10.
        assertEquals(layout.getWidth() / 4, image.getHeight());
    }
}
