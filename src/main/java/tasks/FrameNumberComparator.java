package tasks;

import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import java.io.File;
import java.util.Comparator;

/**
 * Orders new_temp/img1.jpg ... imgN.jpg by their number, so img10 comes after img9 in the concat
 * list.
 */
public class FrameNumberComparator implements Comparator<File> {

    public FrameNumberComparator(ImageCreatorService service) {
    }

    @Override
    public int compare(File a, File b) {
        return Integer.compare(number(a), number(b));
    }

    private static int number(File file) {
        return Integer.parseInt(file.getName().replaceAll("\\D", ""));
    }
}
