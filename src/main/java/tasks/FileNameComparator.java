package tasks;

import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the frames of one transition folder (img00.jpg, img01.jpg, ...) by name.
 */
public class FileNameComparator implements Comparator<File> {

    public FileNameComparator(ImageCreatorService service) {
    }

    @Override
    public int compare(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
}
